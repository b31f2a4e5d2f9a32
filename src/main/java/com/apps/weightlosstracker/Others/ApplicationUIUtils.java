/*
 * Fits a fixed-design screen of text views, two progress bars, an indicator image and a button
 * onto whatever size the background image is measured at. setUpUIForCurrentView only registers a
 * global layout listener on that image. When a layout pass runs, the listener derives one uniform
 * scale from a 320 by 424 design frame and centers that frame inside the measured image. It then
 * writes RelativeLayout margins, sizes and pixel text sizes for every child it finds by id.
 * removeOnGlobalLayoutListener unregisters the listener using the method name each platform level
 * offers.
 */
package com.apps.weightlosstracker.Others;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.weightlosstracker.R;

/**
 * Holder of static helpers only, with no fields, so every value used for placement lives inside a
 * single listener invocation.
 */
public class ApplicationUIUtils {

    /**
     * Registers the listener and returns at once; all sizing happens later, during layout. view is
     * the root searched for each id and must contain all of them, because findViewById returns
     * null for a missing id and the first method call on that null throws NullPointerException.
     */
    public static void setUpUIForCurrentView(View view, Context context){

        // Once the background image is measured, scale and position every child view relative to a 320x424 design frame

            final ImageView backImageView = (ImageView) view.findViewById(R.id.pre_back_imageview);
                    // Measured sizes are only valid after layout, so the work is deferred to the
                    // global layout callback instead of running here, where getMeasuredWidth could
                    // still return zero.
                    backImageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        // Runs on each global layout pass while the listener is registered; both
                        // branches end by unregistering it, so the placement is meant to run once.
                        @Override public void onGlobalLayout() {

                            // Below API 16 the listener is dropped on its first call without
                            // placing anything, so on those devices every child keeps the
                            // position, size and visibility its layout resource gave it. On API 16
                            // and up the whole placement runs and the listener is removed at the
                            // end.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                removeOnGlobalLayoutListener(backImageView, this);
                            } else {

                                    // Measured height and width of the background image in pixels.
                                    // If the image measures zero in either direction, newHScale
                                    // becomes 0 and every scaled width, height and text size below
                                    // becomes 0.
                                    int layoutHeight_Given = backImageView.getMeasuredHeight();
                                    int layoutWidth_Given = backImageView.getMeasuredWidth();

                                // The design frame that every position is written against, in
                                // design units. Changing these two numbers rescales and
                                // repositions every child at once.
                                float desiredWidthFloat = 320;
                                float desiredHeightFloat = 424;

                                float wScale,hScale;
                                            // Per-axis ratios of the measured image to the design
                                            // frame. Example used throughout: a 720 by 1280 image
                                            // gives wScale 720/320 = 2.25 and hScale 1280/424 ≈
                                            // 3.02.
                                            wScale = layoutWidth_Given/desiredWidthFloat;
                                            hScale = layoutHeight_Given/desiredHeightFloat;

                                float newHScale = 1;
                                            // The smaller ratio wins, so the whole frame fits
                                            // inside the image without cropping. In the example it
                                            // is 2.25, and this single factor scales every size,
                                            // margin and text size that follows.
                                            if( wScale< hScale ) newHScale =wScale;
                                            else newHScale = hScale ;

                                // Size of the fitted frame: 2.25 × 424 = 954 by 2.25 × 320 = 720
                                // pixels in the example. One of the two matches the image's own
                                // measured side, and the other is smaller.
                                float resizedHeightPseudo = newHScale*desiredHeightFloat;
                                float resizedWidthPseudo = newHScale*desiredWidthFloat;

                                // Each child below gets its own new LayoutParams starting at
                                // MATCH_PARENT width and WRAP_CONTENT height, so margins and sizes
                                // from one child never carry over to the next.
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


                                int  child_width,child_height;
                                int left_marign;
                                int margin_top;
                                int layoutItemViewHeight;
                                // The fitted frame height is cut into 13.2 row units, truncated to
                                // whole pixels: 954 / 13.2 = 72.27 gives 72 in the example.
                                // Vertical positions below are whole multiples of this unit plus
                                // fifths and tenths of it.
                                layoutItemViewHeight = (int) (resizedHeightPseudo/13.2);
                                // Derived steps in the example: first_row_top 72, sub_row_step
                                // 72/5 = 14 by integer division, tenth_row 72/10 = 7,
                                // third_row_top 216. Integer division drops fractions, so offsets
                                // do not scale exactly in proportion to the image.
                                int first_row_top = 1*layoutItemViewHeight;

                                int sub_row_step = first_row_top/5;
                                int tenth_row = layoutItemViewHeight/10;
                                int third_row_top = 3*layoutItemViewHeight;


                                // Same product as resizedWidthPseudo, 720 px in the example. It
                                // feeds the column slots and the centering of the indicator image,
                                // both bars and the button.
                                float imgWidth = desiredWidthFloat*newHScale;
                                // The scaled frame width is split into three column slots. At 720
                                // px wide each slot is 240 px and the horizontal margin part is 48
                                // px. Children on the right use 2*column_width as their left shift.
                                int column_width = (int) (imgWidth/3);
                                int pseudo_horizontal_margin_part = (1*column_width)/5;



                                // Centering offsets of the fitted frame inside the measured image.
                                // In the example the widths match, so left_offset is 0, while the
                                // first top_offset is (1280 − 954)/2 = 163.
                                int left_offset = (int) ((layoutWidth_Given - resizedWidthPseudo)/2);
                                int top_offset =  (int) ((layoutHeight_Given - resizedHeightPseudo)/2);

                                        // The vertical start is then raised by three sub-row steps
                                        // and two tenth rows: 163 − 42 − 14 = 107 in the example.
                                        // When the image is no taller than the fitted frame, the
                                        // centering part is 0 and the result is negative, which
                                        // lifts every child upward. Every child adds top_offset to
                                        // its margin_top and also uses it as its bottom margin.
                                        top_offset = top_offset - 3*sub_row_step-(2*tenth_row);



                                float textViewSize = 28;
                                TextView name_tv = (TextView)view.findViewById(R.id.name_tv);
                                name_tv.setVisibility(View.VISIBLE);

                                // Text sizes below are set in raw pixels through COMPLEX_UNIT_PX
                                // and scaled by newHScale, so they follow the fitted frame and not
                                // the device font scale. name_tv gets 28 × 2.25 = 63 px in the
                                // example.
                                textViewSize = 28*newHScale;
                            // name_tv keeps MATCH_PARENT width, so its left_offset margins on both
                            // sides confine it to the fitted frame, and CENTER_HORIZONTAL gravity
                            // centers its text on the frame's midline.
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (100*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                margin_top = first_row_top;
                                // Top edge just under the first row: 72 − 14 + 107 = 165 px in the
                                // example.
                                margin_top = margin_top-sub_row_step+top_offset;
                                // Margin order is left, top, right, bottom. In every call below
                                // the right margin is left_offset and the bottom margin is
                                // top_offset; only left and top vary between children.
                                layoutParams.setMargins( left_offset,     +margin_top   , left_offset,   + top_offset);
                                name_tv.setLayoutParams(layoutParams);
                                name_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                name_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                    // The three column headings use 14 design units, 31.5 px in
                                    // the example; the value texts that follow drop to 10 units.
                                    textViewSize = 14*newHScale;
                                TextView start_tv = (TextView)view.findViewById(R.id.start_tv);
                                start_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Left-column texts get an explicit width of 90 design units (202
                                // px in the example) and a left margin of half the horizontal
                                // margin part, 48/2 = 24 px, so they start just inside the frame's
                                // left edge.
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // Row 3 top: 216 + 107 = 323 px. current_tv and target_tv use the
                                // same top, so the three headings line up.
                                margin_top = third_row_top;
                                margin_top = margin_top+top_offset;
                                layoutParams.width = child_width;
                                layoutParams.setMargins( (pseudo_horizontal_margin_part/2)+left_offset,     +margin_top   , left_offset,   + top_offset);
                                start_tv.setLayoutParams(layoutParams);
                                start_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                start_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                    textViewSize = 10*newHScale;
                                TextView start_weight_tv = (TextView)view.findViewById(R.id.start_weight_tv);
                                start_weight_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // Row 4 minus one sub-row step: 288 − 14 + 107 = 381 px, the same
                                // top as target_weight_tv.
                                margin_top = 4*layoutItemViewHeight;
                                margin_top = margin_top-sub_row_step+top_offset;
                                layoutParams.width = child_width;
                                layoutParams.setMargins( (pseudo_horizontal_margin_part/2)+left_offset,     +margin_top   , left_offset,   + top_offset);
                                start_weight_tv.setLayoutParams(layoutParams);
                                start_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                start_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);



                                // No textViewSize change here: start_bmi_tv and start_date_tv keep
                                // the 10-unit size set for start_weight_tv.
                                TextView start_bmi_tv = (TextView)view.findViewById(R.id.start_bmi_tv);
                                start_bmi_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // marginSPart is two fifths of a row, 2 × (72/5) = 28 px. It is
                                // declared here but read again by target_bmi_tv, so it must stay
                                // before that block. start_bmi_tv lands at 288 + 28 + 107 = 423
                                // px.
                                int marginSPart = (2*(layoutItemViewHeight/5));
                                margin_top = 4*layoutItemViewHeight;
                                margin_top = margin_top+marginSPart+top_offset;
                                layoutParams.width = child_width;
                                layoutParams.setMargins( (pseudo_horizontal_margin_part/2)+left_offset,     +margin_top   , left_offset,   + top_offset);
                                start_bmi_tv.setLayoutParams(layoutParams);
                                start_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                start_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                TextView start_date_tv = (TextView)view.findViewById(R.id.start_date_tv);
                                start_date_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // Row 5: 360 + 107 = 467 px, level with the indicator image and
                                // target_date_tv.
                                margin_top = 5*layoutItemViewHeight;
                                margin_top = margin_top+top_offset;
                                layoutParams.width = child_width;
                                layoutParams.setMargins( (pseudo_horizontal_margin_part/2)+left_offset,     +margin_top   , left_offset,   + top_offset);
                                start_date_tv.setLayoutParams(layoutParams);
                                start_date_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                start_date_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);



                                // current_tv sets no explicit width, so like name_tv it spans the
                                // frame and its text is centered on the midline, which is also the
                                // middle column's center.
                                textViewSize = 14*newHScale;
                                TextView current_tv = (TextView)view.findViewById(R.id.current_tv);
                                current_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                margin_top = third_row_top;
                                margin_top = margin_top+top_offset;
                                layoutParams.setMargins( left_offset,     +margin_top   , left_offset,   + top_offset);
                                current_tv.setLayoutParams(layoutParams);
                                current_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                current_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);



                                textViewSize = 10*newHScale;
                                TextView current_weight_tv = (TextView)view.findViewById(R.id.current_weight_tv);
                                current_weight_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // Three rows plus three fifths and two tenths: 216 + 42 + 14 =
                                // 272, then 379 px with the offset. That is two pixels above the
                                // side columns' weight texts at 381, because the fifths and tenths
                                // are truncated separately.
                                margin_top = 3*layoutItemViewHeight+3*(layoutItemViewHeight/5)+2*(layoutItemViewHeight/10);
                                margin_top = margin_top+top_offset;
                                layoutParams.setMargins( left_offset,     +margin_top   , left_offset,   + top_offset);
                                current_weight_tv.setLayoutParams(layoutParams);
                                current_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                current_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                TextView current_bmi_tv = (TextView)view.findViewById(R.id.current_bmi_tv);
                                current_bmi_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // 288 + 28 = 316, then 423 px. This is the marginSPart sum written
                                // out, so it matches the side columns' BMI rows.
                                margin_top = 4*layoutItemViewHeight+2*(layoutItemViewHeight/5);
                                margin_top = margin_top+top_offset;
                                layoutParams.setMargins( left_offset,     +margin_top   , left_offset,   + top_offset);
                                current_bmi_tv.setLayoutParams(layoutParams);
                                current_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                current_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                                 ImageView indicator_bar_imageview = (ImageView)view.findViewById(R.id.indicator_bar_imageview);
                                                indicator_bar_imageview.setVisibility(View.VISIBLE);
                                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                // The indicator image has a fixed size of 50 by 12
                                                // design units, 112 by 27 px in the example, both
                                                // truncated to int.
                                                child_width = (int) (50*newHScale);
                                                child_height = (int) (12*newHScale);
                                                left_marign = pseudo_horizontal_margin_part;
                                                margin_top = 5*layoutItemViewHeight;
                                                margin_top = margin_top+top_offset;
                                                layoutParams.width = child_width;
                                                layoutParams.height = child_height;
                                                // Centered in the fitted frame: (720 − 112)/2 = 304
                                                // px from its left edge, plus left_offset.
                                                // left_margin_pseudo is declared here and reassigned
                                                // by later blocks.
                                                int left_margin_pseudo = (int) imgWidth;
                                                left_margin_pseudo = (left_margin_pseudo - layoutParams.width)/2;
                                                left_marign = left_margin_pseudo;
                                                layoutParams.setMargins( left_marign+left_offset,    +margin_top   , left_offset,   + top_offset);
                                 indicator_bar_imageview.setLayoutParams(layoutParams);

                                TextView target_tv = (TextView)view.findViewById(R.id.target_tv);
                            target_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            margin_top = third_row_top;
                            margin_top = margin_top+top_offset;
                            layoutParams.width = child_width;
                            // Right column start: 2 × 240 = 480 px. The target_weight_tv,
                            // target_bmi_tv and target_date_tv blocks read left_margin_pseudo
                            // without setting it, so they depend on this value. The progress bar
                            // blocks overwrite it with a centering value, so moving one of those
                            // three blocks after them would shift it.
                            left_margin_pseudo = 2*column_width;
                            left_marign = left_margin_pseudo;
                            layoutParams.setMargins( left_marign+left_offset,     +margin_top   , left_offset,   + top_offset);
                            target_tv.setLayoutParams(layoutParams);
                            target_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            // The heading size of 12 units (27 px) is passed directly, so
                            // textViewSize stays at the 10-unit value for the target values that
                            // follow.
                            target_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  12*newHScale);


                                    TextView target_weight_tv = (TextView)view.findViewById(R.id.target_weight_tv);
                                                target_weight_tv.setVisibility(View.VISIBLE);
                                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                child_width = (int) (90*newHScale);
                                                child_height = layoutParams.height;
                                                left_marign = pseudo_horizontal_margin_part;
                                                // 4 × 72 − 14 + 107 = 381 px, matching
                                                // start_weight_tv.
                                                margin_top = 4*layoutItemViewHeight-sub_row_step;
                                                margin_top = margin_top+top_offset;
                                                layoutParams.width = child_width;
                                                layoutParams.setMargins(  left_margin_pseudo + left_offset,     +margin_top   , left_offset,   + top_offset);
                                                target_weight_tv.setLayoutParams(layoutParams);
                                                target_weight_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                                target_weight_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                                            TextView target_bmi_tv = (TextView)view.findViewById(R.id.target_bmi_tv);
                                target_bmi_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                margin_top = 4*layoutItemViewHeight;
                                // Reuses marginSPart from the start_bmi_tv block: 288 + 28 + 107 =
                                // 423 px.
                                margin_top = margin_top+marginSPart+top_offset;
                                layoutParams.width = child_width;
                                layoutParams.setMargins( left_margin_pseudo+left_offset,     +margin_top   , left_offset,   + top_offset);
                                target_bmi_tv.setLayoutParams(layoutParams);
                                target_bmi_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                target_bmi_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);





                            TextView target_date_tv = (TextView)view.findViewById(R.id.target_date_tv);
                            target_date_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            margin_top = 5*layoutItemViewHeight;
                            // Row 5: 467 px, level with start_date_tv and the indicator image.
                            margin_top = margin_top+  top_offset;
                            layoutParams.width = child_width;
                            layoutParams.setMargins( left_margin_pseudo+left_offset,     +margin_top   , left_offset,   + top_offset);
                            target_date_tv.setLayoutParams(layoutParams);
                            target_date_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            target_date_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);



                            TextView progress_tv = (TextView)view.findViewById(R.id.progress_tv);
                                                        progress_tv.setVisibility(View.VISIBLE);
                                                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                        child_width = (int) (90*newHScale);
                                                        child_height = layoutParams.height;
                                                        left_marign = pseudo_horizontal_margin_part;
                                                        // Six rows plus two fifths and a tenth: 432 + 28 + 7
                                                        // + 107 = 574 px. With only left_offset as its left
                                                        // margin and a 202 px width, it starts at the
                                                        // frame's left edge, while progress_percent_tv on
                                                        // the same line starts at 528 px.
                                                        margin_top = 6*layoutItemViewHeight;
                                                        margin_top = margin_top + (2*(layoutItemViewHeight/5))+tenth_row+top_offset;
                                                        layoutParams.width = child_width;
                                                        layoutParams.setMargins( left_offset ,     +margin_top   , left_offset,   + top_offset);
                                                        progress_tv.setLayoutParams(layoutParams);
                                                        progress_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                                        progress_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                            TextView time_tv = (TextView)view.findViewById(R.id.time_tv);
                            time_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            // Seven rows minus a tenth: 504 − 7 + 107 = 604 px, the same top as
                            // time_percent_tv.
                            margin_top = 7*layoutItemViewHeight;
                            margin_top = margin_top - (layoutItemViewHeight/10)+top_offset;
                            layoutParams.width = child_width;
                            layoutParams.setMargins( left_offset ,     +margin_top   , left_offset,   + top_offset);
                            time_tv.setLayoutParams(layoutParams);
                            time_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            time_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                                    ProgressBar time_progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
                                time_progressBar.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // Both progress bars are 170 by 3 design units, 382 by 6 px in the
                                // example, and centered with (720 − 382)/2 = 169 px.
                                child_width = layoutParams.width = (int) (170*newHScale);
                                        child_height = layoutParams.height = (int) (3*newHScale);
                                left_margin_pseudo = (int) imgWidth;
                                left_margin_pseudo = (left_margin_pseudo - layoutParams.width)/2;
                                left_marign = left_margin_pseudo;
                                // The time bar sits one sub-row step below time_tv's line, and the
                                // weight bar sits between rows 6 and 7. Their order in the frame
                                // is not their order in this method.
                                margin_top =  7*layoutItemViewHeight+sub_row_step-(layoutItemViewHeight/10);
                                // Time bar top: 504 + 14 − 7 + 107 = 618 px, just below the 604 px
                                // time texts.
                                margin_top = margin_top+top_offset;
                                layoutParams.setMargins( left_marign+left_offset,     +margin_top   , left_offset,   + top_offset);

                                time_progressBar.setLayoutParams(layoutParams);

                            ProgressBar weight_progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                            weight_progressBar.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = layoutParams.width = (int) (170*newHScale);
                            child_height = layoutParams.height = (int) (3*newHScale);
                            left_margin_pseudo = (int) imgWidth;
                            left_margin_pseudo = (left_margin_pseudo - layoutParams.width)/2;
                            left_marign = left_margin_pseudo;
                            // 432 + 42 + 7 + 107 = 588 px, between the 574 px progress texts and
                            // the 604 px time texts.
                            margin_top =  6*layoutItemViewHeight+3*(layoutItemViewHeight/5)+(layoutItemViewHeight/10);
                            margin_top = margin_top+top_offset;
                            layoutParams.setMargins( left_marign+left_offset,     +margin_top   , left_offset,   + top_offset);

                            weight_progressBar.setLayoutParams(layoutParams);


                            TextView progress_percent_tv = (TextView)view.findViewById(R.id.progress_percent_tv);
                                        progress_percent_tv.setVisibility(View.VISIBLE);
                                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        child_width = (int) (90*newHScale);
                                        child_height = layoutParams.height;
                                        left_marign = pseudo_horizontal_margin_part;
                                        margin_top = 6*layoutItemViewHeight;
                                        margin_top = margin_top + (2*(layoutItemViewHeight/5))+tenth_row+top_offset;
                                        layoutParams.width = child_width;
                                // Left margin is the right column start plus a full horizontal
                                // margin part: 48 + 0 + 480 = 528 px. The percent texts therefore
                                // sit further right than the target texts at 480.
                                layoutParams.setMargins( pseudo_horizontal_margin_part+left_offset+2*column_width ,     +margin_top   , left_offset,   + top_offset);
                                        progress_percent_tv.setLayoutParams(layoutParams);
                                        progress_percent_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                        progress_percent_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                                                        TextView time_percent_tv = (TextView)view.findViewById(R.id.time_percent_tv);
                                    time_percent_tv.setVisibility(View.VISIBLE);
                                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    child_width = (int) (90*newHScale);
                                    child_height = layoutParams.height;
                                    left_marign = pseudo_horizontal_margin_part;
                                    margin_top = 7*layoutItemViewHeight;
                                    margin_top = margin_top-(layoutItemViewHeight/10)+top_offset;
                                    layoutParams.width = child_width;
                                    layoutParams.setMargins( pseudo_horizontal_margin_part+left_offset+2*column_width  ,     +margin_top   , left_offset,   + top_offset);
                                    time_percent_tv.setLayoutParams(layoutParams);
                                    time_percent_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                    time_percent_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);





                            // 16 units, 36 px in the example, the largest size after name_tv. The
                            // top is eight rows minus a sub-row step: 576 − 14 + 107 = 669 px,
                            // with full-width centered text.
                            textViewSize = 16*newHScale;
                            TextView current_status_tv = (TextView)view.findViewById(R.id.current_status_tv);
                            current_status_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            margin_top = 8*layoutItemViewHeight;
                            margin_top = margin_top-  sub_row_step+top_offset;
                            layoutParams.setMargins( left_offset,     +margin_top   , left_offset,   + top_offset);
                            current_status_tv.setLayoutParams(layoutParams);
                            current_status_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            current_status_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                         textViewSize = 12*newHScale;
                         TextView body_fat_parcentage = (TextView)view.findViewById(R.id.body_fat_parcentage);
                         body_fat_parcentage.setVisibility(View.VISIBLE);
                         layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                         child_width = (int) (90*newHScale);
                         child_height = layoutParams.height;
                         left_marign = pseudo_horizontal_margin_part;
                         margin_top = 9*layoutItemViewHeight-sub_row_step;
                         margin_top = margin_top+top_offset;
                         // Negative left margin: with MATCH_PARENT width the view spans from
                         // left_offset − 480 to the right margin, so text centered in that span
                         // lands at (−480 + 720)/2 = 120 px in the example, the middle of the left
                         // 240 px column.
                         layoutParams.setMargins( left_offset - 2*column_width,     +margin_top   , left_offset,   + top_offset);
                         body_fat_parcentage.setLayoutParams(layoutParams);
                         body_fat_parcentage.setGravity(Gravity.CENTER_HORIZONTAL);
                         body_fat_parcentage.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                    TextView gainOrLost_tv = (TextView)view.findViewById(R.id.gainOrLost_tv);
                                     gainOrLost_tv.setVisibility(View.VISIBLE);
                                     layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                     child_width = (int) (90*newHScale);
                                     child_height = layoutParams.height;
                                     left_marign = pseudo_horizontal_margin_part;
                                     // Same top, 648 − 14 + 107 = 741 px, and symmetric margins,
                                     // so its centered text sits on the frame midline at 360 px,
                                     // the middle of the three texts on this line.
                                     margin_top = 9*layoutItemViewHeight-sub_row_step;
                                     margin_top = margin_top+top_offset;
                                     layoutParams.setMargins(  left_offset,     +margin_top   , left_offset,   + top_offset);
                                     gainOrLost_tv.setLayoutParams(layoutParams);
                                     gainOrLost_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                     gainOrLost_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);


                                               TextView remaining_tv = (TextView)view.findViewById(R.id.remaining_tv);
                            remaining_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            margin_top = 9*layoutItemViewHeight-sub_row_step;
                            margin_top = margin_top+top_offset;
                            // A left margin of 480 makes the span 480 to 720, so the centered text
                            // lands at 600 px, the middle of the right column.
                            layoutParams.setMargins(  left_offset+2*column_width,     +margin_top   , left_offset,   + top_offset);
                            remaining_tv.setLayoutParams(layoutParams);
                            remaining_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            remaining_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                                // The same 12 units already set for body_fat_parcentage, 27 px in
                                // the example; the diet and average texts below keep it.
                                textViewSize = 12*newHScale;
                                TextView overall_bmi_status_tv = (TextView)view.findViewById(R.id.overall_bmi_status_tv);
                                overall_bmi_status_tv.setVisibility(View.VISIBLE);
                                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                child_width = (int) (90*newHScale);
                                child_height = layoutParams.height;
                                left_marign = pseudo_horizontal_margin_part;
                                // Row 5, under the indicator image of the middle column, where the
                                // Enter button covers nothing. The 15 is an unscaled pixel
                                // constant, unlike every other offset here, so it does not follow
                                // newHScale.
                                margin_top = 5*layoutItemViewHeight+15;
                                // Added on top of the unscaled 15: a fifth plus a tenth of a row,
                                // 14 + 7 = 21, giving 360 + 15 + 107 + 21 = 503 px in the example.
                                int margin_top_pseudo = (layoutItemViewHeight/5)+(layoutItemViewHeight/10);
                                margin_top = margin_top+top_offset+margin_top_pseudo;
                                layoutParams.setMargins(left_offset,     +margin_top   , left_offset,   + top_offset);
                                overall_bmi_status_tv.setLayoutParams(layoutParams);
                                overall_bmi_status_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                overall_bmi_status_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);
                                // This is the only child whose text color is set here, from the
                                // colorBMIstatus resource.
                                overall_bmi_status_tv.setTextColor(view.getResources().getColor(R.color.colorBMIstatus));

                                                    TextView diet_perday_tv = (TextView)view.findViewById(R.id.diet_perday_tv);
                                                    diet_perday_tv.setVisibility(View.VISIBLE);
                                                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    child_width = (int) (90*newHScale);
                                                    child_height = layoutParams.height;
                                                    left_marign = pseudo_horizontal_margin_part;
                                                    // Row 10 plus one sub-row step and a tenth row,
                                                    // shared by the diet, daily and weekly average
                                                    // texts, which again sit in the three columns.
                                                    margin_top = 10*layoutItemViewHeight+sub_row_step+tenth_row;
                                                    margin_top = margin_top+top_offset;
                                                    layoutParams.setMargins( left_offset  ,     +margin_top   , left_offset,   + top_offset);
                                                    diet_perday_tv.setLayoutParams(layoutParams);
                                                    diet_perday_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                                    diet_perday_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);



                                        TextView daily_avg_tv = (TextView)view.findViewById(R.id.daily_avg_tv);
                                        daily_avg_tv.setVisibility(View.VISIBLE);
                                        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        child_width = (int) (90*newHScale);
                                        child_height = layoutParams.height;
                                        left_marign = pseudo_horizontal_margin_part;
                                        margin_top = 10*layoutItemViewHeight+sub_row_step+tenth_row;
                                        margin_top = margin_top+top_offset;
                                        // Uses the same −480 left margin as body_fat_parcentage,
                                        // which centers it in the left column; weekly_avg_tv below
                                        // takes the right column with +480.
                                        layoutParams.setMargins( left_offset - 2*column_width,     +margin_top   , left_offset,   + top_offset);
                                        daily_avg_tv.setLayoutParams(layoutParams);
                                        daily_avg_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                                        daily_avg_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                                            TextView weekly_avg_tv = (TextView)view.findViewById(R.id.weekly_avg_tv);
                            weekly_avg_tv.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            child_width = (int) (90*newHScale);
                            child_height = layoutParams.height;
                            left_marign = pseudo_horizontal_margin_part;
                            margin_top = 10*layoutItemViewHeight+sub_row_step+tenth_row;
                            margin_top = margin_top+top_offset;
                            layoutParams.setMargins( left_offset +2*column_width,     +margin_top   , left_offset,   + top_offset);
                            weekly_avg_tv.setLayoutParams(layoutParams);
                            weekly_avg_tv.setGravity(Gravity.CENTER_HORIZONTAL);
                            weekly_avg_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,  textViewSize);

                            Button enter_btn = (Button)view.findViewById(R.id.enter_btn);

                            enter_btn.setVisibility(View.VISIBLE);
                            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The button is 160 by 45 design units, 360 by 101 px, centered with
                            // (720 − 360)/2 = 180 px. Its top, 792 + 28 + 107 = 927 px, is the
                            // lowest of all children, and its 15-unit text is also set in pixels
                            // (33.75 px).
                            child_width = layoutParams.width = (int) (160*newHScale);
                            child_height = layoutParams.height = (int) (45*newHScale);
                            left_margin_pseudo = (int) imgWidth;
                            left_margin_pseudo = (left_margin_pseudo - layoutParams.width)/2;
                            left_marign = left_margin_pseudo;
                            margin_top =  11*layoutItemViewHeight+2*sub_row_step;
                            margin_top = margin_top+top_offset;
                            layoutParams.setMargins( left_offset +left_marign,     +margin_top   , left_offset,   + top_offset);

                            enter_btn.setLayoutParams(layoutParams);
                            enter_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX,  15*newHScale);

                                // Ends the pass by unregistering this listener through the
                                // indicator image's tree observer. Both views come from the same
                                // root view passed in.
                                ApplicationUIUtils.removeOnGlobalLayoutListener(indicator_bar_imageview, this);
                            }
                        }
                    });



    }

    /**
     * API 16 introduced removeOnGlobalLayoutListener, so the older, deprecated
     * removeGlobalOnLayoutListener is called only below that level, and the annotation hides the
     * deprecation warning. Both callers here pass the listener itself, as this, from inside
     * onGlobalLayout.
     */
    @SuppressWarnings("deprecation")
    public  static void removeOnGlobalLayoutListener(View v, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            v.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }  else {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }
}
