package com.qualavia.live.crickeu;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void opens() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.openLayout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.playerLayout).getVisibility());
    }
}
