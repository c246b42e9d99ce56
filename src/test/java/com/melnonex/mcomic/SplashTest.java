package com.melnonex.mcomic;

import static org.junit.Assert.*;

import android.content.Intent;

import com.melnonex.mcomic.activity.MainActivity;
import com.melnonex.mcomic.activity.SplashActivity;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void launchRoutesToMainScreen() {
        System.setProperty("mcomic.update", "0");
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> splash.isFinishing());
        Intent next = started().get(0);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
