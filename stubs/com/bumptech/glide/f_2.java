// Stand-in for the options that an obfuscated Glide module fills; Glide 3.7.0 itself applies them
// through com.bumptech.glide.d.a.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2
{
	/** The format Glide decodes images in; null keeps Glide's default. */
	public DecodeFormat g;
}
