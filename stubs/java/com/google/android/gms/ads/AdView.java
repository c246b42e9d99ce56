// Stand-in for the ad SDK's banner view: loads no ad, records the calls made on it.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class AdView extends View {
    /**
     * Absent from the SDK's AdView; each method here appends its name.
     */
    public final List<String> calls = new ArrayList<>();

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void loadAd(AdRequest r) { calls.add("load"); }

    public void resume() { calls.add("resume"); }

    public void pause() { calls.add("pause"); }

    public void destroy() { calls.add("destroy"); }
}
