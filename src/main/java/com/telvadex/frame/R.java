package com.telvadex.frame;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class array
        {
        public static final int home_tabs=0x7f0c0000;
        }
    public static final class dimen
        {
        public static final int activity_horizontal_margin=0x7f080007;
        }
    public static final class drawable
        {
        public static final int speech_bubble_green=0x7f0200da;
        public static final int speech_bubble_orange=0x7f0200db;
        }
    public static final class id
        {
        public static final int dialogSupport_cancel=0x7f0e0005;
        public static final int dialogSupport_ok=0x7f0e0006;
        public static final int dialogSupport_title=0x7f0e0007;
        public static final int root_layout=0x7f0e000b;
        public static final int selected_view=0x7f0e000c;
        }
    public static final class string
        {
        public static final int loading=0x7f07005a;
        }
}
