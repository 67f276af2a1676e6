/*
 * Supplies the onboarding pages to a ViewPager. Page i shows Lottie animation images[i] with
 * titles[i] and descriptions[i]. Each page view is inflated on request, added to the container,
 * used as its own key, and removed again in destroyItem.
 */
package app.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SwipeActivity;
import com.telmelio.djmusicmixer.R;

public class SwipePagerAdapter extends PagerAdapter {

    public LayoutInflater inflater;
    /**
     * Raw resource ids of Lottie animations, passed to setAnimation. The array's length sets the
     * page count.
     */
    public int[] images;
    public String[] titles;
    public String[] descriptions;

    public SwipePagerAdapter(Ad_SwipeActivity context, int[] images, String[] titles, String[] descriptions) {
        this.images = images;
        this.titles = titles;
        this.descriptions = descriptions;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Page count is images.length. A shorter titles or descriptions array throws
        // ArrayIndexOutOfBoundsException in instantiateItem.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object must be a LinearLayout, or the cast throws ClassCastException. The view
        // returned by instantiateItem is used as its own key.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with attachToRoot false, which gives it the container's layout
        // params without attaching it. It is added explicitly below.
        View itemView = inflater.inflate(R.layout.ad_activity_swipe_adpater, container, false);

        LottieAnimationView imageView = itemView.findViewById(R.id.imageGuide);
        imageView.setAnimation(images[position]);

        TextView textTitle = itemView.findViewById(R.id.textInfo);
        textTitle.setText(titles[position]);

        TextView textDescription = itemView.findViewById(R.id.textInfo1);
        textDescription.setText(descriptions[position]);

        container.addView(itemView);
        return itemView;
    }

    /**
     * PagerAdapter's ViewGroup overload forwards to this View overload. The container is cast to
     * ViewPager, so the adapter must sit on a ViewPager or the cast throws ClassCastException.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
