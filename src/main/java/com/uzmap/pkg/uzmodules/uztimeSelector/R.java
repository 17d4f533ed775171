package com.uzmap.pkg.uzmodules.uztimeSelector;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int mo_timeselector_film_down = 2131165303;
        public static final int mo_timeselector_film_downbar = 2131165304;
        public static final int mo_timeselector_film_middle = 2131165305;
        public static final int mo_timeselector_film_up = 2131165306;
        public static final int mo_timeselector_film_upbar = 2131165307;
        public static final int mo_timeselector_horizonal_line = 2131165308;
        public static final int mo_timeselector_vertical = 2131165309;
    }

    public static final class id {

        private id() {
        }

        public static final int hour = 2131230837;
        public static final int minute = 2131230896;
        public static final int np__numberpicker_input = 2131230910;
        public static final int tv_hour = 2131231030;
        public static final int tv_minute = 2131231032;
    }

    public static final class layout {

        private layout() {
        }

        public static final int mo_timeselector_main = 2131361846;
        public static final int mo_timeselector_number_picker_with_selector_wheel = 2131361847;
    }

    public static final class raw {

        private raw() {
        }

        public static final int androidclock = 2131492864;
    }
}
