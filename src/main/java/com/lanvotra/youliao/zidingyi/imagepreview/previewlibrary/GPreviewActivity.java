/*
 * Reads the image list and options from the starting Intent and fills a ViewPager with one image
 * view per entry. Each picture is loaded through the loader held by ZoomMediaLoader. The indicator
 * text is refreshed on every page selection, and once directly after the start page is chosen.
 * Subclasses can supply another layout by overriding setContentLayout().
 */
package com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvotra.youliao.R;
import com.lanvotra.youliao.zidingyi.imagepreview.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

/**
 * Swipeable full-size pictures started by GPreviewBuilder, with a "2/5" or dot indicator. The
 * layout from setContentLayout() must hold the pager id_preview_pager and the text
 * id_preview_indicator.
 */
public class GPreviewActivity extends AppCompatActivity {
    /**
     * Extra keys shared with GPreviewBuilder, which writes them; KEY_LOU_FENG is public so
     * subclasses can read it.
     */
    static final String KEY_DATA = "imagePaths";
    static final String KEY_INDEX = "position";
    static final String KEY_SINGLE_FLING = "isSingleFling";
    static final String KEY_FULLSCREEN = "isFullscreen";
    public static final String KEY_LOU_FENG = "isLouFeng";
    static final String KEY_TYPE = "type";
    private ArrayList<IThumbViewInfo> images;
    private TextView indicatorTv;

    public int setContentLayout() {
        return R.layout.activity_image_look;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before the content view is set.
        if (getIntent().getBooleanExtra(KEY_FULLSCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(setContentLayout());
        images = getIntent().getParcelableArrayListExtra(KEY_DATA);
        // A missing list shows an empty pager instead of failing.
        if (images == null) images = new ArrayList<>();
        boolean singleFling = getIntent().getBooleanExtra(KEY_SINGLE_FLING, false);
        ViewPager pager = findViewById(R.id.id_preview_pager);
        indicatorTv = findViewById(R.id.id_preview_indicator);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // With single fling set, a tap on the picture closes the screen.
                if (singleFling) imageView.setOnClickListener(v -> finish());
                ZoomMediaLoader.Loader loader = ZoomMediaLoader.getInstance().getLoader();
                // If no loader was set through ZoomMediaLoader.init, the page stays blank.
                if (loader != null) loader.displayImage(imageView, images.get(position).getUrl());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Clamps the start page into range: with 5 images an index of 7 becomes 4, and an empty
        // list gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra(KEY_INDEX, 0), images.size() - 1));
        pager.setCurrentItem(index, false);
        // Called directly because the pager may not report a selection for the page it starts on.
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // A single image shows no indicator.
        indicatorTv.setVisibility(images.size() > 1 ? View.VISIBLE : View.GONE);
        // Only the Dot name switches to dots; an unset type or Number shows the count text.
        if (GPreviewBuilder.IndicatorType.Dot.name().equals(getIntent().getStringExtra(KEY_TYPE))) {
            StringBuilder dots = new StringBuilder();
            // For example, position 2 of 5 gives ○○●○○.
            for (int i = 0; i < images.size(); i++) dots.append(i == position ? "●" : "○");
            indicatorTv.setText(dots);
        } else {
            // Positions are zero-based, so position 2 of 5 reads 3/5.
            indicatorTv.setText((position + 1) + "/" + images.size());
        }
    }
}
