package com.DraraDex.Offline;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public final void a(f_2 builder)
    {
    	// Glide decodes images as ARGB_8888 rather than its default format, trading memory for
    	// colour depth.
    	builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
