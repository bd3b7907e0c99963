/*
 * Provides idleUntil, the wait every HomeTest helper relies on, and texts, which flattens a card's
 * text into one line. An ApiServer is created only when apiURL is unset, so only that server is
 * stopped at the end.
 */
package com.qualavia.live.crickeu;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualavia.live.crickeu.api.ApiServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The start: hosts the app in Robolectric as Android would launch it, with the API stand-in on
 * the sample data unless -DapiURL points elsewhere, writes a PNG of the screen to -Dscreen and
 * prints the match cards and the coin balance. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        ApiServer api = null;
        if (System.getProperty("apiURL") == null) {
            // The served file can be changed with -Ddata.
            api = new ApiServer(Paths.get(System.getProperty("data", "stubs/api/com/qualavia/live/crickeu/api/sample.json")));
            System.setProperty("apiURL", api.url());
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        TextView title = home.findViewById(R.id.textScBoTitle);
        View news = home.findViewById(R.id.recyclerView);
        // This is the same wait as HomeTest.open(): a title, plus either the news adapter or the
        // failure toast.
        idleUntil(() -> title.length() > 0
                && (((androidx.recyclerview.widget.RecyclerView) news).getAdapter() != null || ShadowToast.getLatestToast() != null));
        View screen = home.getWindow().getDecorView();
        // The bitmap is sized to the laid-out decor view. NATIVE graphics mode lets draw() render
        // real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(System.getProperty("screen", "target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Card 1: " + texts(home.findViewById(R.id.card1)));
        System.out.println("Card 2: " + texts(home.findViewById(R.id.card2)));
        System.out.println("Coins: " + ((TextView) home.findViewById(R.id.coinsHome)).getText());
        if (api != null) {
            api.stop();
        }
    }

    /**
     * Runs the main looper, as Android would, until the condition holds or 20 s have passed; the
     * clock moves on with each wait, so delayed messages on other loopers (Picasso's) come due.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 20 000 ms of wall-clock time. Each round advances the main looper by 20
        // ms of its clock, then sleeps 20 ms of real time so HTTP and Picasso threads can
        // progress.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is tested only after idling, so a condition that is already true still
            // costs one round, which HomeTest.click() relies on.
            if (condition.getAsBoolean()) {
                return;
            }
        }
        throw new AssertionError("Timed out waiting on the main looper");
    }

    private static String texts(View view) {
        // A TextView, including subclasses such as buttons, ends the recursion; each text is
        // followed by " | ".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder all = new StringBuilder();
        // A view that is neither a TextView nor a ViewGroup adds an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
