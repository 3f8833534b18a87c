/*
 * Runs a live wallpaper that paints a background photo and three animated layers of drops (falling
 * drops, static drops and rain) on a handler-driven loop. Each engine reads layer switches, drop
 * counts and drop styles from default shared preferences in its onCreate, and keeps them current
 * through its change listener. Once onSurfaceCreated measures the canvas and rescales the static
 * bgBitmap to it, it sends the first DRAW_MSG. Each drawPaper call spawns new drops, paints one
 * frame and queues the next message, so the loop runs until onSurfaceDestroyed or onDestroy
 * removes pending messages. The background, the drop bitmaps and the canvas size must all be set
 * before the first frame runs.
 */
package today.live_wallpaper.twins_photo_editor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Random;

import today.live_wallpaper.twins_photo_editor.wallpaper.FallingDrop;
import today.live_wallpaper.twins_photo_editor.wallpaper.PhotoFrameParticles;
import today.live_wallpaper.twins_photo_editor.wallpaper.Rain;
import today.live_wallpaper.twins_photo_editor.wallpaper.StaticDrop;

public class PhotoFrameService extends WallpaperService {
    private WallpaperEngine    myEngine;
    /**
     * Shared by every engine in the process and writable from outside the service. The engine
     * decodes a default picture into it only when it is still null, and onSurfaceCreated replaces
     * it with a copy scaled to the canvas.
     */
    public static Bitmap   bgBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
            // Each call replaces the stored engine, so only the most recently created engine is
            // referenced here.
            myEngine = new WallpaperEngine();
            return myEngine;
    }

    @Override
    public void onDestroy() {
        myEngine = null;
        super.onDestroy();
    }

    /**
     * Acts as its own preference and gesture listener. Only preference changes alter what is
     * drawn; the gesture callbacks take no action.
     */
    private class WallpaperEngine extends Engine implements
            SharedPreferences.OnSharedPreferenceChangeListener,
            Preference.OnPreferenceClickListener, GestureDetector.OnGestureListener {

        private Bitmap currentBackgroundBitmap;
        private ArrayList<PhotoFrameParticles>  mParticleList = new ArrayList<PhotoFrameParticles>();
        private ArrayList<PhotoFrameParticles>  mRecycleList = new ArrayList<PhotoFrameParticles>();
        private Paint paint;
        /**
         * Read from the service's display metrics at construction and used only to size the
         * background. Drops use the canvas size instead.
         */
        private final int mDisplayWidth;
        private final int mDisplayHeight;
        /**
         * The only message code the handler acts on; it drives the frame loop.
         */
        private static final int DRAW_MSG = 0;
        /**
         * Cap on each drop list. Spawning stops once a list holds 101 entries, though drawing may
         * use fewer of them.
         */
        private static final int MAX_SIZE = 101;
        private Bitmap              layerBitmap, layerBitmap1;

        private int                 fallingamount;
        private int                 staticamount;
        private String fallingDropSelection;
        private String staticDropSelection;
        private Bitmap              rainBitmap, smallStaticDropBitmap, bigStaticDropBitmap;
        private ArrayList<FallingDrop> fallingDrops;
        private ArrayList<StaticDrop> staticDrops;
        private ArrayList<Rain> rainDrops;
        boolean showFallingDrops;
        boolean showStaticDrops;
        boolean showRain;
        private int heightOfCanvas;
        private int widthOfCanvas;
        /**
         * Frame counter that paces spawning. It starts at -1 so the first frame sees 0 and spawns,
         * and it wraps back to 0 at 10000.
         */
        private int count;
        private Random rand;
        /**
         * Delay in milliseconds between frames. At 0, each frame is queued to run as soon as the
         * handler reaches it.
         */
        private int interval = 0;
        private GestureDetector detector;

        WallpaperEngine() {
            final DisplayMetrics metrics = getResources().getDisplayMetrics();
            mDisplayWidth = metrics.widthPixels;
            mDisplayHeight = metrics.heightPixels;
        }

        private Bitmap[] mImage = new Bitmap[3];

        /*
        * This method is used draw the background image.
        * */
        private void drawBackground(Canvas canvas) {
            // A new scaled bitmap is built from bgBitmap on every frame, so bgBitmap must be
            // non-null before the loop starts.
            Bitmap backgroundBitmap = null;
            // Two exact display sizes get a taller background: 1184 * 1.09 = 1290.56, cast to 1290
            // px, and 888 * 1.08 = 959.04, cast to 959 px. Because it is drawn at the top-left,
            // the rows beyond the display height fall past the bottom edge. Any other size is
            // stretched exactly to the display.
            if(mDisplayWidth == 720 && mDisplayHeight ==1184){
                backgroundBitmap = Bitmap.createScaledBitmap(bgBitmap,mDisplayWidth, (int)(1.09*mDisplayHeight), true);
            }
            else if(mDisplayWidth == 540 && mDisplayHeight ==888){
                backgroundBitmap = Bitmap.createScaledBitmap(bgBitmap,mDisplayWidth, (int)(1.08*mDisplayHeight), true);
            }
            else{
                backgroundBitmap = Bitmap.createScaledBitmap(bgBitmap, mDisplayWidth, mDisplayHeight, true);
            }
            canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        }

        /**
         * The no-argument Handler binds to the looper of the thread that builds the engine.
         * drawPaper queues the next DRAW_MSG itself, so a single message in flight keeps the
         * animation running.
         */
        private final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case DRAW_MSG:
                        // A NullPointerException escaping drawPaper leads to exactly one more
                        // call; a second one is not caught here.
                        try {
                            drawPaper();
                        }catch (NullPointerException ne){
                            drawPaper();
                        }
                    default:
                }
            }
        };

        /*
        * This method is used for the all the draw operation.
        * */
        private void drawPaper(){
            System.out.println("rrrrrrrddddddd11111111111111::");
            // Because count starts at -1, frames 0, 5, 10 and so on each add at most one drop per
            // enabled layer. When the counter reaches 10000 it wraps to 0, which is still a
            // multiple of 5.
            count++;
            if(count>=10000)
            {
                count = 0;
            }
            if(showFallingDrops)
            {
                if(count%5==0)
                {
                    // Spawning goes on past the configured fallingamount, up to MAX_SIZE. The
                    // extra entries are kept but never moved or drawn.
                    if(fallingDrops.size()<MAX_SIZE)
                    {
                        // Falling drops are built from resources and the current
                        // fallingDropSelection string, while rain and static drops receive
                        // prebuilt bitmaps.
                        FallingDrop ie = new FallingDrop(getResources(), widthOfCanvas, heightOfCanvas, fallingDropSelection);
                        fallingDrops.add(ie);
                    }
                }
            }
            if(showRain)
            {
                if(count%5==0)
                {
                    if(rainDrops.size()<MAX_SIZE)
                    {
                        Rain ie = new Rain(rainBitmap, heightOfCanvas, widthOfCanvas);
                        rainDrops.add(ie);
                    }
                }
            }
            if(showStaticDrops)
            {

                if(count%5==0)
                {
                    if(staticDrops.size()<MAX_SIZE)
                    {
                        Bitmap img = null;
                        Random r = new Random();

                        // Selection "0" mixes sizes: nextInt(2) + 1 gives 1 or 2, where 2 picks
                        // the big bitmap and 1 the small, about half each. "1" means big only and
                        // "2" small only. Any other value leaves img null when it is passed to
                        // StaticDrop.
                        if(staticDropSelection.equals("0"))
                        {
                            switch (r.nextInt(2) + 1)
                            {
                                case 2:
                                    img = bigStaticDropBitmap;
                                    break;
                                default:
                                    img = smallStaticDropBitmap;
                            }
                        }
                        else if(staticDropSelection.equals("1"))
                        {
                            img = bigStaticDropBitmap;
                        }
                        else if(staticDropSelection.equals("2"))
                        {
                            img = smallStaticDropBitmap;
                        }
                        StaticDrop ie = new StaticDrop(img, heightOfCanvas, widthOfCanvas);
                        staticDrops.add(ie);
                    }
                }
            }
            SurfaceHolder holder = getSurfaceHolder();

            Canvas c = null;
            // A locked canvas is always posted, and the next DRAW_MSG is queued even when a frame
            // fails, such as on a null canvas from lockCanvas.
            try{
                holder = getSurfaceHolder();
                c = holder.lockCanvas();
                // Clearing to black first means any area the background leaves uncovered shows
                // black. The layers then paint in the order background, falling, static, rain,
                // each over the one before.
                c.drawRGB(0, 0, 0);
                // Draw the background
                drawBackground(c);
                // Only the first fallingamount drops are moved and drawn. For example, with
                // fallingamount 10 and 101 drops spawned, entries 10 to 100 stay where they are
                // and are hidden.
                int j = Math.min(fallingamount,fallingDrops.size());
                for(int i=0; i<j;i++)
                {
                    FallingDrop e1 = fallingDrops.get(i);
                    e1.handleFalling(true);
                    e1.draw(c,paint);
                }

                // Static drops follow the same rule, using staticamount (default 30).
                int b = Math.min(staticamount,staticDrops.size());
                for(int i=0; i<b;i++)
                {
                    StaticDrop e1 = staticDrops.get(i);
                    e1.handleFalling(true);
                    e1.draw(c,paint);
                }

                // Rain ignores the preferences and draws at most 100 of its up to 101 spawned
                // entries.
                int d = Math.min(100,rainDrops.size());
                for(int i=0; i< d;i++)
                {
                    Rain e1 = rainDrops.get(i);
                    e1.handleFalling(true);
                    e1.draw(c,paint);
                }
            }catch (Exception e){
            }finally {
                if (c != null) {
                    holder.unlockCanvasAndPost(c);
                }
                mHandler.sendEmptyMessageDelayed(DRAW_MSG, interval);
            }
        }

        public ArrayList<PhotoFrameParticles> getParticleList() {
            return mParticleList;
        }

        public ArrayList<PhotoFrameParticles> getRecycleList() {
            return mRecycleList;
        }

        @Override
        public void onCreate(final SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // The lists are built here, before any surface exists, because
            // onSharedPreferenceChanged and drawPaper both read them.
            fallingDrops = new ArrayList<FallingDrop>();
            staticDrops = new ArrayList<StaticDrop>();
            rainDrops = new ArrayList<Rain>();

            rainBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.raindrops_wallpaper_rainimage);
            bigStaticDropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.staticraindrop_big);
            smallStaticDropBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.staticraindrop_small);
            mImage[0] = BitmapFactory.decodeResource(getResources(), R.drawable.firstfallin_drop1);
            mImage[1] = BitmapFactory.decodeResource(getResources(), R.drawable.firstfallin_drop2);
            mImage[2] = BitmapFactory.decodeResource(getResources(), R.drawable.firstfallin_drop3);
            // A picture already placed in the shared bgBitmap is kept; the default resource is
            // decoded only when none exists.
            if(bgBitmap==null){
                bgBitmap=BitmapFactory.decodeResource(getResources(),R.drawable.defaultpic);
            }

            // intialize the paint
            paint = new Paint();
            paint.setAntiAlias(true);
            // count to make particles
            count = -1;

            rand = new Random();

            detector = new GestureDetector(this);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    PhotoFrameService.this);
            // Registered here and unregistered in onDestroy, so the fields below stay current
            // while the engine lives.
            prefs.registerOnSharedPreferenceChangeListener(this);

            // The counts are stored as strings. A non-numeric value makes parseInt throw
            // NumberFormatException, which aborts onCreate.
            fallingamount = Integer
                    .parseInt(prefs.getString("fallingdrop_number", "10"));
            this.fallingDropSelection = prefs.getString("drop_selection","0");
            showFallingDrops = prefs.getBoolean("showfallingdrops", true);
            staticamount = Integer
                    .parseInt(prefs.getString("staticdrop_number", "30"));
            showStaticDrops = prefs.getBoolean("showstaticdrops", true);
            staticDropSelection = prefs.getString("static_drop_selection","0");
            showRain = prefs.getBoolean("showrain", true);
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            int density = metrics.densityDpi;


        }

        @Override
        public void onDestroy() {
            System.out.println("Engine: onDestroy");

            // Stops the frame loop before teardown; otherwise a queued DRAW_MSG could still run
            // drawPaper.
            mHandler.removeMessages(DRAW_MSG);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                    PhotoFrameService.this);
            prefs.unregisterOnSharedPreferenceChangeListener(this);
            super.onDestroy();
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset,
                                     float xOffsetStep, float yOffsetStep, int xPixelOffset,
                                     int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
                    xPixelOffset, yPixelOffset);

            System.out.println("xPixelOffset: " + xPixelOffset + ", yPixelOffset: " + yPixelOffset);

        }

        @SuppressLint("ResourceAsColor")
        @Override
        public boolean onPreferenceClick(Preference preference) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                              String key) {
            // A count change only alters how many existing drops are drawn. A style change empties
            // the matching list, so new drops are built with the new style. Keys not handled here
            // are ignored.
            if (key.equals("fallingdrop_number")) {
                fallingamount = Integer.parseInt(sharedPreferences.getString(key, "10"));

            } else if (key.equals("staticdrop_number")) {
                staticamount = Integer.parseInt(sharedPreferences.getString(key, "30"));
            } else if (key.equals("drop_selection")) {
                fallingDropSelection = sharedPreferences.getString(key, "0");
                // removeAll called with the list itself removes every element. drawPaper then
                // refills the list at one drop every fifth frame.
                fallingDrops.removeAll(fallingDrops);
            } else if (key.equals("showfallingdrops")) {
                showFallingDrops = sharedPreferences.getBoolean(key, true);
                // Turning a layer on leaves its list as it is for drawPaper to keep filling.
                // Turning it off empties the list, so drops start over when the layer returns.
                if(showFallingDrops)
                    return;
                fallingDrops.removeAll(fallingDrops);
            } else if (key.equals("showstaticdrops")) {
                showStaticDrops = sharedPreferences.getBoolean(key, true);
                if(showStaticDrops)
                    return;
                staticDrops.removeAll(staticDrops);
            } else if (key.equals("static_drop_selection")) {
                staticDropSelection = sharedPreferences.getString(key,"0");
                staticDrops.removeAll(staticDrops);
            } else if (key.equals("showrain")) {
                showRain = sharedPreferences.getBoolean(key, true);
                if(showRain)
                    return;
                rainDrops.removeAll(rainDrops);
            } else {
                return;
            }
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format,
                                     int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only requests a garbage collection. The canvas size read in onSurfaceCreated is not
            // updated here, so drops and the scaled bgBitmap keep the old dimensions after a size
            // change.
            System.gc();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            System.out.println("Engine: onSurfaceCreate");

            Canvas c = null;
            try {
                // Locks the canvas once just to read its size, then posts it unchanged and starts
                // the loop. If lockCanvas returns null, the exception is swallowed and no DRAW_MSG
                // is sent, so no frame is drawn.
                c = holder.lockCanvas();
                heightOfCanvas = c.getHeight();
                widthOfCanvas = c.getWidth();
                System.out.println("Width = " + widthOfCanvas + ", Height = "
                        + heightOfCanvas);
                // Replaces the shared bgBitmap with a canvas-sized copy. drawBackground still
                // rescales it to the display size on each frame.
                bgBitmap = Bitmap.createScaledBitmap(bgBitmap, widthOfCanvas, heightOfCanvas, true);
                holder.unlockCanvasAndPost(c);
                mHandler.sendEmptyMessage(DRAW_MSG);
            }catch (Exception e){

            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Removing DRAW_MSG stops the loop, so no queued frame runs after the surface is gone.
            mHandler.removeMessages(DRAW_MSG);
            if (currentBackgroundBitmap != null) {
                currentBackgroundBitmap.recycle();
                currentBackgroundBitmap = null;
            }
            if (layerBitmap != null) {
                layerBitmap.recycle();
                layerBitmap = null;
            }
            if(layerBitmap1 != null)
            {
                layerBitmap1.recycle();
                layerBitmap1 = null;
            }

            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Each touch goes to the gesture detector after the base engine has handled it.
            detector.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
        }

    }
}
