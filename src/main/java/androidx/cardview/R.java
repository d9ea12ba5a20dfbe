package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130968742;
        public static final int cardCornerRadius = 2130968743;
        public static final int cardElevation = 2130968744;
        public static final int cardMaxElevation = 2130968746;
        public static final int cardPreventCornerOverlap = 2130968747;
        public static final int cardUseCompatPadding = 2130968748;
        public static final int cardViewStyle = 2130968749;
        public static final int contentPadding = 2130968916;
        public static final int contentPaddingBottom = 2130968917;
        public static final int contentPaddingLeft = 2130968919;
        public static final int contentPaddingRight = 2130968920;
        public static final int contentPaddingTop = 2130968922;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099695;
        public static final int cardview_light_background = 2131099696;
        public static final int cardview_shadow_end_color = 2131099697;
        public static final int cardview_shadow_start_color = 2131099698;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165268;
        public static final int cardview_default_elevation = 2131165269;
        public static final int cardview_default_radius = 2131165270;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2132082704;
        public static final int CardView = 2132082976;
        public static final int CardView_Dark = 2132082977;
        public static final int CardView_Light = 2132082978;

        private style() {
        }
    }

    public static final class styleable {
        /** Attributes that can be used with a CardView. */
        public static final int[] CardView = {android.R.attr.minWidth, android.R.attr.minHeight, R.attr.cardBackgroundColor, R.attr.cardCornerRadius, R.attr.cardElevation, R.attr.cardMaxElevation, R.attr.cardPreventCornerOverlap, R.attr.cardUseCompatPadding, R.attr.contentPadding, R.attr.contentPaddingBottom, R.attr.contentPaddingLeft, R.attr.contentPaddingRight, R.attr.contentPaddingTop};
        /** <p>This symbol is the offset where the {@link android.R.attr#minHeight}
          attribute's value can be found in the {@link #CardView} array.
          @attr name android:minHeight */
        public static final int CardView_android_minHeight = 1;
        /** <p>This symbol is the offset where the {@link android.R.attr#minWidth}
          attribute's value can be found in the {@link #CardView} array.
          @attr name android:minWidth */
        public static final int CardView_android_minWidth = 0;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardBackgroundColor */
        public static final int CardView_cardBackgroundColor = 2;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardCornerRadius */
        public static final int CardView_cardCornerRadius = 3;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardElevation */
        public static final int CardView_cardElevation = 4;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardMaxElevation */
        public static final int CardView_cardMaxElevation = 5;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardPreventCornerOverlap */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:cardUseCompatPadding */
        public static final int CardView_cardUseCompatPadding = 7;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:contentPadding */
        public static final int CardView_contentPadding = 8;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:contentPaddingBottom */
        public static final int CardView_contentPaddingBottom = 9;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:contentPaddingLeft */
        public static final int CardView_contentPaddingLeft = 10;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:contentPaddingRight */
        public static final int CardView_contentPaddingRight = 11;
        /** <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
          attribute's value can be found in the {@link #CardView} array.
          @attr name com.valdanix.mnis.verifier:contentPaddingTop */
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }
    }
}
