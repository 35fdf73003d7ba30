package com.evvemex.facematchlib;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int bg_color = 2130968800;
        public static final int circle_margin = 2130968929;
        public static final int tip_text = 2130970527;
        public static final int tip_text_color = 2130970528;
        public static final int tip_text_size = 2130970529;

        private attr() {
        }
    }

    public static final class color {
        public static final int black_overlay = 2131099726;
        public static final int comon_green;
        public static final int half_white;
        public static final int trans;
        public static final int white;

        static {
            comon_green = 2131099816;
            half_white = 2131099985;
            trans = 2131100477;
            white = 2131100494;
        }

        private color() {
        }
    }

    public static final class drawable {
        public static final int ic_baseline_arrow_back_24 = 2131231103;

        private drawable() {
        }
    }

    public static final class id {
        public static final int back;
        public static final int face_cover;
        public static final int fragment_camerax;
        public static final int previewView;
        public static final int result;
        public static final int tips_view;

        static {
            back = 2131362132;
            face_cover = 2131362921;
            fragment_camerax = 2131363003;
            previewView = 2131364236;
            result = 2131364782;
            tips_view = 2131365530;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_face_match;
        public static final int activity_verify_camerax = 2131558847;
        public static final int fragment_verify;

        static {
            activity_face_match = 2131558758;
            fragment_verify = 2131559278;
        }

        private layout() {
        }
    }

    public static final class styleable {
        public static final int FaceView_bg_color = 0;
        public static final int FaceView_circle_margin = 1;
        public static final int FaceView_tip_text = 2;
        public static final int FaceView_tip_text_color = 3;
        public static final int FaceView_tip_text_size = 4;
        public static final int[] FaceView;

        static {
            FaceView = new int[]{2130968800, 2130968929, 2130970527, 2130970528, 2130970529};
        }

        private styleable() {
        }
    }
}
