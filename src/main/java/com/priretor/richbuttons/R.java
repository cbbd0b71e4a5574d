package com.priretor.richbuttons;

public final class R {

    private R() {}

    public static final class style {
        private style() {}

        public static final int RbButton = 0x7f0e00cf;

        public static final int RbButton_Blue = 0x7f0e00d0;

        public static final int RbButton_Darken = 0x7f0e00d1;

        public static final int RbButton_Glossy = 0x7f0e00d2;

        public static final int RbButton_Green = 0x7f0e00d3;

        public static final int RbButton_ICS = 0x7f0e00d4;

        public static final int RbButton_ICS_Black = 0x7f0e00d5;

        public static final int RbButton_Inverse = 0x7f0e00d6;

        public static final int RbButton_Inverse_Black = 0x7f0e00d7;

        public static final int RbButton_Inverse_Blue = 0x7f0e00d8;

        public static final int RbButton_Inverse_Gray = 0x7f0e00d9;

        public static final int RbButton_Inverse_Green = 0x7f0e00da;

        public static final int RbButton_Inverse_LightBlue = 0x7f0e00db;

        public static final int RbButton_Inverse_Orange = 0x7f0e00dc;

        public static final int RbButton_Inverse_Red = 0x7f0e00dd;

        public static final int RbButton_Inverse_Rounded = 0x7f0e00de;

        public static final int RbButton_Inverse_Rounded_Black = 0x7f0e00df;

        public static final int RbButton_Inverse_Rounded_Blue = 0x7f0e00e0;

        public static final int RbButton_Inverse_Rounded_Gray = 0x7f0e00e1;

        public static final int RbButton_Inverse_Rounded_Green = 0x7f0e00e2;

        public static final int RbButton_Inverse_Rounded_LightBlue = 0x7f0e00e3;

        public static final int RbButton_Inverse_Rounded_Orange = 0x7f0e00e4;

        public static final int RbButton_Inverse_Rounded_Red = 0x7f0e00e5;

        public static final int RbButton_Plastic = 0x7f0e00e6;

        public static final int RbButton_Plastic_Rounded = 0x7f0e00e7;

        public static final int RbButton_Purple = 0x7f0e00e8;

        public static final int RbButton_Recessed = 0x7f0e00e9;

        public static final int RbButton_Red = 0x7f0e00ea;

        public static final int RbButton_Yellow = 0x7f0e00eb;
    }

    public static final class integer {
        private integer() {}

        public static final int rb__button_shadow_dx = 0x7f090004;

        public static final int rb__button_shadow_dy = 0x7f090005;

        public static final int rb__button_shadow_radius = 0x7f090006;
    }

    public static final class drawable {
        private drawable() {}

        public static final int rb__button = 0x7f0700bd;

        public static final int rb__button_darken = 0x7f0700be;

        public static final int rb__button_darken_default = 0x7f0700bf;

        public static final int rb__button_darken_pressed = 0x7f0700c0;

        public static final int rb__button_default = 0x7f0700c1;

        public static final int rb__button_glossy = 0x7f0700c2;

        public static final int rb__button_glossy_default = 0x7f0700c3;

        public static final int rb__button_glossy_pressed = 0x7f0700c4;

        public static final int rb__button_green = 0x7f0700c5;

        public static final int rb__button_green_pressed = 0x7f0700c6;

        public static final int rb__button_ics = 0x7f0700c7;

        public static final int rb__button_ics_black = 0x7f0700c8;

        public static final int rb__button_ics_black_default = 0x7f0700c9;

        public static final int rb__button_ics_black_pressed = 0x7f0700ca;

        public static final int rb__button_ics_default = 0x7f0700cb;

        public static final int rb__button_ics_pressed = 0x7f0700cc;

        public static final int rb__button_inverse = 0x7f0700cd;

        public static final int rb__button_inverse_black = 0x7f0700ce;

        public static final int rb__button_inverse_black_default = 0x7f0700cf;

        public static final int rb__button_inverse_black_pressed = 0x7f0700d0;

        public static final int rb__button_inverse_blue = 0x7f0700d1;

        public static final int rb__button_inverse_blue_default = 0x7f0700d2;

        public static final int rb__button_inverse_blue_pressed = 0x7f0700d3;

        public static final int rb__button_inverse_default = 0x7f0700d4;

        public static final int rb__button_inverse_gray = 0x7f0700d5;

        public static final int rb__button_inverse_gray_default = 0x7f0700d6;

        public static final int rb__button_inverse_gray_pressed = 0x7f0700d7;

        public static final int rb__button_inverse_green = 0x7f0700d8;

        public static final int rb__button_inverse_green_default = 0x7f0700d9;

        public static final int rb__button_inverse_green_pressed = 0x7f0700da;

        public static final int rb__button_inverse_lightblue = 0x7f0700db;

        public static final int rb__button_inverse_lightblue_default = 0x7f0700dc;

        public static final int rb__button_inverse_lightblue_pressed = 0x7f0700dd;

        public static final int rb__button_inverse_orange = 0x7f0700de;

        public static final int rb__button_inverse_orange_default = 0x7f0700df;

        public static final int rb__button_inverse_orange_pressed = 0x7f0700e0;

        public static final int rb__button_inverse_pressed = 0x7f0700e1;

        public static final int rb__button_inverse_red = 0x7f0700e2;

        public static final int rb__button_inverse_red_default = 0x7f0700e3;

        public static final int rb__button_inverse_red_pressed = 0x7f0700e4;

        public static final int rb__button_inverse_rounded = 0x7f0700e5;

        public static final int rb__button_inverse_rounded_black = 0x7f0700e6;

        public static final int rb__button_inverse_rounded_black_default = 0x7f0700e7;

        public static final int rb__button_inverse_rounded_black_pressed = 0x7f0700e8;

        public static final int rb__button_inverse_rounded_blue = 0x7f0700e9;

        public static final int rb__button_inverse_rounded_blue_default = 0x7f0700ea;

        public static final int rb__button_inverse_rounded_blue_pressed = 0x7f0700eb;

        public static final int rb__button_inverse_rounded_default = 0x7f0700ec;

        public static final int rb__button_inverse_rounded_gray = 0x7f0700ed;

        public static final int rb__button_inverse_rounded_gray_default = 0x7f0700ee;

        public static final int rb__button_inverse_rounded_gray_pressed = 0x7f0700ef;

        public static final int rb__button_inverse_rounded_green = 0x7f0700f0;

        public static final int rb__button_inverse_rounded_green_default = 0x7f0700f1;

        public static final int rb__button_inverse_rounded_green_pressed = 0x7f0700f2;

        public static final int rb__button_inverse_rounded_lightblue = 0x7f0700f3;

        public static final int rb__button_inverse_rounded_lightblue_default = 0x7f0700f4;

        public static final int rb__button_inverse_rounded_lightblue_pressed = 0x7f0700f5;

        public static final int rb__button_inverse_rounded_orange = 0x7f0700f6;

        public static final int rb__button_inverse_rounded_orange_default = 0x7f0700f7;

        public static final int rb__button_inverse_rounded_orange_pressed = 0x7f0700f8;

        public static final int rb__button_inverse_rounded_pressed = 0x7f0700f9;

        public static final int rb__button_inverse_rounded_red = 0x7f0700fa;

        public static final int rb__button_inverse_rounded_red_default = 0x7f0700fb;

        public static final int rb__button_inverse_rounded_red_pressed = 0x7f0700fc;

        public static final int rb__button_plastic = 0x7f0700fd;

        public static final int rb__button_plastic_default = 0x7f0700fe;

        public static final int rb__button_plastic_pressed = 0x7f0700ff;

        public static final int rb__button_plastic_rounded = 0x7f070100;

        public static final int rb__button_plastic_rounded_default = 0x7f070101;

        public static final int rb__button_plastic_rounded_pressed = 0x7f070102;

        public static final int rb__button_pressed = 0x7f070103;

        public static final int rb__button_purple = 0x7f070104;

        public static final int rb__button_purple_pressed = 0x7f070105;

        public static final int rb__button_recessed = 0x7f070106;

        public static final int rb__button_recessed_default = 0x7f070107;

        public static final int rb__button_recessed_pressed = 0x7f070108;

        public static final int rb__button_red = 0x7f070109;

        public static final int rb__button_red_pressed = 0x7f07010a;

        public static final int rb__button_text_color = 0x7f07010b;

        public static final int rb__button_yellow = 0x7f07010c;

        public static final int rb__button_yellow_pressed = 0x7f07010d;
    }

    public static final class dimen {
        private dimen() {}

        public static final int rb__height_element = 0x7f060070;

        public static final int rb__height_element_except_padding = 0x7f060071;

        public static final int rb__offset_glossy_shadow = 0x7f060072;

        public static final int rb__radius_button = 0x7f060073;

        public static final int rb__radius_button_rounded = 0x7f060074;

        public static final int rb__space_elements = 0x7f060075;

        public static final int rb__stroke_width_button_default = 0x7f060076;
    }

    public static final class color {
        private color() {}

        public static final int rb__button_ics_black = 0x7f050152;

        public static final int rb__button_ics_light = 0x7f050153;

        public static final int rb__button_inverse = 0x7f050154;

        public static final int rb__button_inverse_red = 0x7f050155;

        public static final int rb__button_plastic = 0x7f050156;

        public static final int rb__button_recessed = 0x7f050157;

        public static final int rb__button_shadow_color = 0x7f050158;
    }
}
