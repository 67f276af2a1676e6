/*
 * Fills an ad screen's app list when a broadcast arrives, choosing what to do by the type of the
 * screen given at construction. The skip, start and more screens take their list from
 * AdManager.getMoreApps(). The exit screen instead rebuilds its list from the JSON stored under
 * MORE_APP_EXIT in the ad_pref preferences. Each branch writes the screen's appList, its
 * appAdapter and the visibility of its list and empty view, so those views must already be bound
 * when the broadcast is received.
 */
package app.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.telmelio.djmusicmixer.MyActCommClass.Ad_ExitSplashActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_MoreActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_SkipSplashActivity;
import com.telmelio.djmusicmixer.MyActCommClass.Ad_StartActivity;

import app.ads.AdManager;
import app.ads.AppItem;
import app.receiver.BaseReceiver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdDataReceiver extends BaseReceiver {
    /**
     * The screen whose list is filled; onReceive tests and casts this field, not its own Context
     * argument, so a receiver works only for the screen it was made for.
     */
    public Context context;

    public AdDataReceiver(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The types are tested in this order and only the first match is handled; a screen of any
        // other type makes onReceive do nothing.
        if (this.context instanceof Ad_SkipSplashActivity) {
            Ad_SkipSplashActivity activity = (Ad_SkipSplashActivity) this.context;
            activity.appList = AdManager.getInstance(activity).getMoreApps();
            int size = activity.appList.size();
            // The list shows only when it holds at least one app and splashExitMoreApps equals
            // "on" in any letter case. Otherwise the empty view is shown, so an empty list and a
            // switched-off list look the same.
            if (size > 0 && AdManager.splashExitMoreApps.equalsIgnoreCase("on")) {
                activity.appRecyclerView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
                activity.appAdapter = new SkipAdapter(activity, activity.appList);
                activity.appRecyclerView.setAdapter(activity.appAdapter);
            } else {
                activity.appRecyclerView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        } else if (this.context instanceof Ad_StartActivity) {
            Ad_StartActivity activity = (Ad_StartActivity) this.context;
            activity.appList = AdManager.getInstance(activity).getMoreApps();
            int size = activity.appList.size();
            // The start screen gets no empty view and no visibility change: with zero apps its
            // earlier adapter and views stay as they were.
            if (size > 0) {
                activity.appAdapter = new ExploreAdapter(activity, activity.appList);
                activity.appRecyclerView.setAdapter(activity.appAdapter);
            }
        } else if (this.context instanceof Ad_MoreActivity) {
            Ad_MoreActivity activity = (Ad_MoreActivity) this.context;
            activity.appList = AdManager.getInstance(activity).getMoreApps();
            int size = activity.appList.size();
            // Unlike the skip and exit branches, this screen ignores the splashExitMoreApps switch
            // and shows the list whenever it has at least one app.
            if (size > 0) {
                activity.appRecyclerView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
                activity.appAdapter = new SkipAdapter(activity, activity.appList);
                activity.appRecyclerView.setAdapter(activity.appAdapter);
            } else {
                activity.appRecyclerView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        } else if (this.context instanceof Ad_ExitSplashActivity) {
            Ad_ExitSplashActivity activity = (Ad_ExitSplashActivity) this.context;
            // The returned instance is discarded; AdManager.activity, read on the next lines,
            // supplies the preferences and the package name.
            AdManager.getInstance(activity);
            // Exit screen list comes from the stored JSON, leaving out this app itself
            ArrayList<AppItem> exitApps = new ArrayList<>();
            SharedPreferences sharedPreferences = AdManager.activity.getSharedPreferences("ad_pref", Context.MODE_PRIVATE);
            try {
                // If the stored text is not a JSON array, the JSONException skips the loop and the
                // list stays empty. Each element needs all five string fields; a missing one
                // throws, ends the loop and keeps only the apps added before it.
                JSONArray array = new JSONArray(sharedPreferences.getString("MORE_APP_EXIT", ""));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    // Entries whose package name equals the running app's own are skipped, so the
                    // exit screen never offers this app.
                    if (!jsonObject.getString("app_packageName").equals(AdManager.activity.getPackageName())) {
                        exitApps.add(new AppItem(jsonObject.getString("app_id"), jsonObject.getString("app_name"),
                                jsonObject.getString("app_packageName"), jsonObject.getString("app_logo"),
                                jsonObject.getString("app_status")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The freshly built list replaces whatever appList held, even when parsing failed and
            // it is empty.
            activity.appList = exitApps;
            int size = activity.appList.size();
            if (size > 0 && AdManager.splashExitMoreApps.equalsIgnoreCase("on")) {
                activity.appRecyclerView.setVisibility(View.VISIBLE);
                activity.noDataView.setVisibility(View.GONE);
                activity.appAdapter = new SkipAdapter(activity, activity.appList);
                activity.appRecyclerView.setAdapter(activity.appAdapter);
            } else {
                activity.appRecyclerView.setVisibility(View.GONE);
                activity.noDataView.setVisibility(View.VISIBLE);
            }
        }

    }

}
