/*
 * Decodes the game's images and sounds once, when the constructor runs, and stores them in public
 * static fields so other classes can draw or play them without holding this object. Each bitmap is
 * decoded from a drawable resource and rescaled to a size derived from
 * SurfaceActivity.SCREEN_WIDTH or SCREEN_HEIGHT. Those values must already hold the real, positive
 * screen size before construction, because a side that works out to zero or less makes
 * Bitmap.createScaledBitmap throw IllegalArgumentException. Until the constructor runs, the fields
 * are null; the squareTile array exists but its slots are null. Extending View supplies the
 * getResources() call that every decode uses, and the constructor also fetches the system vibrator
 * and fills a SoundPool.
 */
package com.dalvedor.squares;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;

import java.util.HashMap;

/**
 * This class holds the resources of the App as well as class for sound
 * management
 */
@SuppressLint({"ViewConstructor", "UseSparseArrays"})
public class Multimedia extends View {

    /*
     * central vibrator
     */
    public static Vibrator vibe = null;

    /*
     * sound player
     */
    public static SoundPool soundPool = null;

    /*
     * all game elements: BITMAPS
     */
    public static Bitmap play = null;
    // Like the other statics here, restart is shared by all instances and replaced each time a
    // Multimedia is constructed. Any reference copied out earlier keeps pointing at the bitmap
    // that was built before.
    public static Bitmap restart = null;

    // The twelve star fields are decoded from the same drawables as squareTile[0] to
    // squareTile[11], in the same order. They are scaled to a small square, one thirtieth of the
    // screen width per side, instead of to tile size.
    public static Bitmap star1 = null;
    public static Bitmap star2 = null;
    public static Bitmap star3 = null;
    public static Bitmap star4 = null;
    public static Bitmap star5 = null;
    public static Bitmap star6 = null;
    public static Bitmap star7 = null;
    public static Bitmap star8 = null;
    public static Bitmap star9 = null;
    public static Bitmap star10 = null;
    public static Bitmap star11 = null;
    public static Bitmap star12 = null;

    // Built as a square of half the screen height per side, which makes it the largest of the
    // bitmaps whose size comes from screen height.
    public static Bitmap asteroid = null;

    public static Bitmap frontpiece = null;
    public static Bitmap frontpiece1 = null;
    public static Bitmap questionmark = null;

    // Each of the fields a to z is assigned in the constructor from the drawable resource of the
    // same name. All of them use one square size of 12% of screen height, so all twenty-six share
    // identical dimensions.
    public static Bitmap a = null;
    public static Bitmap b = null;
    public static Bitmap c = null;
    public static Bitmap d = null;
    public static Bitmap e = null;
    public static Bitmap f = null;
    public static Bitmap g = null;
    public static Bitmap h = null;
    public static Bitmap i = null;
    public static Bitmap j = null;
    public static Bitmap k = null;
    public static Bitmap l = null;
    public static Bitmap m = null;
    public static Bitmap n = null;
    public static Bitmap o = null;
    public static Bitmap p = null;
    public static Bitmap q = null;
    public static Bitmap r = null;
    public static Bitmap s = null;
    public static Bitmap t = null;
    public static Bitmap u = null;
    public static Bitmap v = null;
    public static Bitmap w = null;
    public static Bitmap x = null;
    public static Bitmap y = null;
    public static Bitmap z = null;

    // Filled in the constructor from the drawables n0 to n9, each at 7% of screen height wide by
    // 8% tall, so these ten images share one size.
    public static Bitmap n0 = null;
    public static Bitmap n1 = null;
    public static Bitmap n2 = null;
    public static Bitmap n3 = null;
    public static Bitmap n4 = null;
    public static Bitmap n5 = null;
    public static Bitmap n6 = null;
    public static Bitmap n7 = null;
    public static Bitmap n8 = null;
    public static Bitmap n9 = null;

    // Has twelve slots, one per drawable square1 to square12 in that order, so slot 0 holds
    // square1. The array object exists from class load, but every slot is null until the
    // constructor fills it, and an index outside 0 to 11 throws ArrayIndexOutOfBoundsException.
    public static Bitmap[] squareTile = new Bitmap[12];

    // The four firefly frames share one tiny square size, a ninetieth of the screen width, and are
    // decoded with heavy downsampling in the constructor.
    public static Bitmap firefly1 = null;
    public static Bitmap firefly2 = null;
    public static Bitmap firefly3 = null;
    public static Bitmap firefly4 = null;

    /*
     * constructor allocates resources
     *
     * @param context
     */
    public Multimedia(Context context) {

        // Binds the context whose resources getResources() returns for every decode call that
        // follows.
        super(context);

        /*
         * GAME ITEMS
         */

        play = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.play), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.35f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.35f), true);

        // The int cast truncates the float product. With a screen height of 1080, play becomes 378
        // by 378 (1080 * 0.35) and restart 302 by 302 (302.4 rounded down). The true flag requests
        // filtered scaling, which smooths the resized image.
        restart = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.restart), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.28f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.28f), true);

        /* fireflies are decoded downsampled to use less memory */
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inSampleSize 8 the decoder keeps one pixel out of every 8 in each direction, so the
        // decoded bitmap has about 1/64 of the source pixels before createScaledBitmap shrinks it
        // further. The same options object is passed for all four frames.
        options.inSampleSize = 8;

        // Integer division sets the side. A 1920-pixel-wide screen gives 1920 / 90 = 21 pixels,
        // with the fraction dropped. A width under 90 gives 0, so createScaledBitmap throws here;
        // play and restart are already set at that point but the firefly fields stay null.
        Multimedia.firefly1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.firefly1, options), SurfaceActivity.SCREEN_WIDTH / 90,
                SurfaceActivity.SCREEN_WIDTH / 90, true);
        Multimedia.firefly2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.firefly2, options), SurfaceActivity.SCREEN_WIDTH / 90,
                SurfaceActivity.SCREEN_WIDTH / 90, true);
        Multimedia.firefly3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.firefly3, options), SurfaceActivity.SCREEN_WIDTH / 90,
                SurfaceActivity.SCREEN_WIDTH / 90, true);
        // The 21-pixel example holds for every frame, since all four use the identical width
        // expression for both sides.
        Multimedia.firefly4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.firefly4, options), SurfaceActivity.SCREEN_WIDTH / 90,
                SurfaceActivity.SCREEN_WIDTH / 90, true);

        // Width and height are computed differently. SCREEN_HEIGHT / 6.5 is floating division then
        // truncated, while SCREEN_HEIGHT / 6 is integer division. On a 1080-pixel-high screen that
        // gives tiles 166 wide (166.15 truncated) and 180 tall, so each tile is a little taller
        // than wide, and changing one expression without the other changes that ratio.
        squareTile[0] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square1), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        // Slots 1 to 11 repeat slot 0's sizing, each from the next square drawable, so all twelve
        // tiles share exact dimensions and index i holds square(i+1).
        Multimedia.squareTile[1] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square2), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[2] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square3), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[3] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square4), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[4] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square5), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[5] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square6), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[6] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square7), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[7] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square8), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[8] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square9), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[9] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square10), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        Multimedia.squareTile[10] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square11), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);
        // Index 11 is the last slot the array allows, matching the length of 12 given at its
        // declaration. Another tile would need that length raised as well.
        Multimedia.squareTile[11] = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square12), (int) (SurfaceActivity.SCREEN_HEIGHT / 6.5),
                SurfaceActivity.SCREEN_HEIGHT / 6, true);

        // Half the screen height on each side, 540 by 540 on a 1080-pixel-high screen. Integer
        // division drops any odd pixel, so a height of 1081 also gives 540.
        asteroid = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.asteroid), SurfaceActivity.SCREEN_HEIGHT / 2,
                SurfaceActivity.SCREEN_HEIGHT / 2, true);

        /* instantiate vibrator */
        Multimedia.vibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        /*
         * stars: small versions of the square images
         */
        Multimedia.star1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square1), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        // Stars use SCREEN_WIDTH / 30 for both sides, so with a width of 1920 each is 64 by 64.
        // The tile built from the same drawable is 166 by 180 on a 1080-high screen. star2 comes
        // from square2, matching squareTile[1].
        Multimedia.star2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square2), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square3), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square4), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square5), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square6), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square7), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square8), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star9 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square9), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star10 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square10), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star11 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square11), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);
        Multimedia.star12 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square12), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square1), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square2), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square3), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square4), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square5), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square6), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square7), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square8), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star9 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square9), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star10 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square10), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star11 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square11), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        Multimedia.star12 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
                getResources(), R.drawable.square12), SurfaceActivity.SCREEN_WIDTH / 30,
                SurfaceActivity.SCREEN_WIDTH / 30, true);

        /* numbers */
        Multimedia.n0 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n0), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        // Each digit is 7% of screen height wide and 8% tall, both truncated after the float
        // multiply. With a height of 1080 that is 75 (75.6) by 86 (86.4), so digits are slightly
        // taller than wide and all ten share one size.
        Multimedia.n1 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n1), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n2 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n2), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n3 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n3), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n4 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n4), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n5 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n5), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n6 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n6), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n7 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n7), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n8 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n8), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);
        Multimedia.n9 = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n9), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.070f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.080f), true);

        /* letters */
        Multimedia.a = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.a), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        // Every one of these uses 0.12f for both sides, so with a 1080-pixel height each image is
        // 129 by 129 (129.6 truncated). They are larger than the digit images, which reach at most
        // 8% of height.
        Multimedia.b = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.b), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.c = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.c), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.d = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.d), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.e = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.e), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.f = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.f), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.g = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.g), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.h = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.h), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.i = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.i), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.j = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.j), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.k = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.k), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.l = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.l), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.m = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.m), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.n = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.n), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.o = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.o), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.p = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.p), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.q = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.q), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.r = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.r), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.s = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.s), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.t = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.t), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.u = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.u), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.v = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.v), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.w = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.w), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.x = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.x), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        Multimedia.y = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.y), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);
        // z is the last of the twenty-six single-letter fields assigned here, using the same 12%
        // square size as a.
        Multimedia.z = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.z), (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f),
                (int) (SurfaceActivity.SCREEN_HEIGHT * 0.12f), true);

        // Allows up to 13 streams to play at once on the music stream; when that limit is reached,
        // SoundPool stops a lower-priority stream to start a new one. The final argument is the
        // sample-rate conversion quality, passed as 0, the default.
        soundPool = new SoundPool(13, AudioManager.STREAM_MUSIC, 0);
        HashMap<Integer, Integer> soundPoolMap = new HashMap<Integer, Integer>(6);
        // load decodes the raw resource in the background and returns a sound ID immediately, with
        // priority 1 for every sound. The map pairs keys 1 to 5 with the IDs returned by each load
        // call, in the order the resources are listed.
        soundPoolMap.put(1, soundPool.load(context,
                R.raw.start, 1));
        soundPoolMap.put(2, soundPool.load(context,
                R.raw.completed, 1));
        soundPoolMap.put(3, soundPool.load(context,
                R.raw.jollytime, 1));
        soundPoolMap.put(4, soundPool.load(context,
                R.raw.malus, 1));
        // Key 5 is the last entry, so five sounds are loaded against the 13-stream limit set above
        // and all five could sound together.
        soundPoolMap.put(5, soundPool.load(context,
                R.raw.gameover, 1));
    }
}
