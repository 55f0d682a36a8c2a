/*
 * Adjusts an Activity's window for screen-on, background, full screen, secure capture, status bar
 * colour, icon contrast and immersive layout. Public entry points mostly post work to the UI
 * thread with runOnUiThread. The private helpers they call branch on API level and on the
 * manufacturer reported by DeviceInfo, and use reflection for vendor dark-icon flags. The static
 * immersiveEnabled flag, set by makeStatusBarImmersive, changes setFullscreen: once it is true,
 * full-screen changes stop toggling SoftInputAdjuster.
 */
package com.uzmap.pkg.device;

import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.uzmap.pkg.util.view.ViewBackgroundHelper;
import com.uzmap.pkg.uzcore.CoreConfig;
import com.uzmap.pkg.uzcore.external.SoftInputAdjuster;
import com.uzmap.pkg.uzcore.external.ThemeColors;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * ClassName: StatusBarUtils<br/>
 * Function: 系统状态栏辅助类（处理刘海屏）<br/>
 */
public final class StatusBarUtils {
    static final int sdkInt = Build.VERSION.SDK_INT;

    /**
     * Sets or clears FLAG_KEEP_SCREEN_ON in the window attributes and writes them back. It returns
     * true in both branches, so the result carries no success information.
     */
    public static boolean setKeepScreenOn(Activity ac, boolean keepScreenOn) {
        Window window = ac.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (keepScreenOn) {
            winParams.flags |=  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(winParams);
        } else {
            winParams.flags &= ~ WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(winParams);
        }
        return true;
    }

    /**
     * The background is made transparent only when CoreConfig asks for it, and the status bar is
     * painted black on 5.0 and later. Then, only if the root view already has a background,
     * ViewBackgroundHelper.applyBackground is called with null on the UI thread.
     */
    public static void applyWindowBackground(final Activity ac) {

        Window window = ac.getWindow();
        if (CoreConfig.getInstance().isBackgroundTransparent()) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.BLACK);
        }

        // 修复 statusBar 底色
        final View decorView = window.getDecorView().getRootView();
        if(decorView.getBackground() != null) {
            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewBackgroundHelper.applyBackground(decorView, null);
                }
            });
        }
    }

    /**
     * When called off the UI thread, the style is applied after this returns. Passing
     * Integer.MAX_VALUE for either colour leaves that colour unchanged.
     */
    public static void setStatusBarStyle(final Activity ac, final int statusBarColor, final int taskColor, final boolean isBlackText) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyStatusBarStyle(ac, statusBarColor, taskColor, isBlackText);
            }
        });
    }

    /**
     * Null, any non-ColorDrawable, and colours whose opacity reports TRANSLUCENT are ignored.
     * Other ColorDrawables are applied to the root view on the UI thread.
     */
    public static void setStatusBarDrawable(final Activity ac, Drawable drawable) {
        if(drawable != null && drawable instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable)drawable;
            if (PixelFormat.TRANSLUCENT == colorDrawable.getOpacity()) {
                return;
            }

            final View decorView = ac.getWindow().getDecorView().getRootView();

            ac.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewBackgroundHelper.applyBackground(decorView, colorDrawable);
                }
            });
        }
    }

    /**
     * Toggles FLAG_FULLSCREEN. When asked, it also toggles the sticky-immersive system UI flags
     * that hide the navigation bar. Until immersive mode is enabled, it also switches
     * SoftInputAdjuster.
     */
    public static void setFullscreen(Activity ac, final boolean fullscreen, boolean shouldHideSystemBar) {
        Window win = ac.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (fullscreen) {
            winParams.flags |=  WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(winParams);
        } else {
            winParams.flags &= ~ WindowManager.LayoutParams.FLAG_FULLSCREEN;
            win.setAttributes(winParams);
        }
        // 隐藏虚拟按键
        if ( shouldHideSystemBar) {
            int uiFlags;
            if(fullscreen) {
                uiFlags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            } else {
                // Leaving full screen keeps every other visibility bit and clears only the three
                // above. Entering full screen replaces all bits with those three.
                uiFlags = win.getDecorView().getSystemUiVisibility() & (~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY & ~View.SYSTEM_UI_FLAG_FULLSCREEN & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            win.getDecorView().setSystemUiVisibility(uiFlags);
        }

        // fullscreen is passed as the visible argument: entering full screen enables
        // SoftInputAdjuster and leaving it disables it, unless the window's soft-input mode pans.
        if(!immersiveEnabled) {
            setStatusBarVisible(ac, fullscreen);
        }
    }

    /**
     * On Android P and later this lets content extend into the display cutout along short edges;
     * earlier versions are left as they are.
     */
    private static void setCutoutMode(Window window) {
        if(sdkInt >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
    }

    /**
     * Assigned only by makeStatusBarImmersive and never reset in this class. Being static, it is
     * shared by every Activity passed to these methods.
     */
    static boolean immersiveEnabled = false;

    public static void enableImmersiveStatusBar(final Activity ac) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                makeStatusBarImmersive(ac);
            }
        });
    }

    /**
     * true sets FLAG_SECURE, which keeps the window out of screenshots and non-secure displays;
     * false clears it.
     */
    public static void setSecureFlag(final Activity ac, final boolean status) {
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Window win = ac.getWindow();
                if (!status) {
                    win.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                } else {
                    win.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
                }

            }
        });
    }

    /**
     * 设置 MIUI 状态栏深色字体图标
     *
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     */
    private static boolean setMiuiDarkIcon(Window window, boolean dark) {
        // The MIUI-only LayoutParams class and flag are looked up by reflection. On other systems
        // the lookup throws, the exception is swallowed and false is returned; a null window also
        // gives false. setExtraFlags(value, mask) with darkModeFlag as the mask sets or clears
        // just that bit.
        try {
            if(window != null) {
                Class clazz = window.getClass();
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * 设置状态栏blackText
     */
    private static void applyStatusBarStyle(Activity ac, int statusBarColor, int taskColor, boolean isBlackText) {

        // Runs on the UI thread through setStatusBarStyle. Colours are applied only on 5.0 and
        // later, and icon contrast only on KitKat and later.
        Window window = ac.getWindow();
        boolean isMarshmallow = sdkInt >= Build.VERSION_CODES.M;
        if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {

            // Integer.MAX_VALUE is the sentinel for "keep the current colour". Any other value
            // clears translucency and lets the window draw the bar background, which
            // setStatusBarColor needs in order to take effect.
            if(Integer.MAX_VALUE != statusBarColor) {
                // 表示要用背景色填充状态栏
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(statusBarColor);
            }

            // This colour is what the recents list shows for this task; the label and icon are
            // passed as null.
            if(Integer.MAX_VALUE != taskColor) {
                // 从桌面任务列表看到的颜色
                ac.setTaskDescription(new ActivityManager.TaskDescription(null, null, taskColor));
            }
        }


        // Exactly one contrast mechanism is chosen: MIUI flags on Xiaomi before Android M or with
        // MIUI below 9; Meizu flags on Meizu before N; otherwise SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // on M and later. Other devices below M are left unchanged. Example: Xiaomi on Android 8
        // with MIUI 12 takes the standard flag path.
        if( sdkInt >= Build.VERSION_CODES.KITKAT) {
            // 注意：如果不兼容，不动系统字体的颜色
            if(DeviceInfo.isXiaomi() && (!isMarshmallow || DeviceInfo.getMiuiVersion() < 9)) {
                setMiuiDarkIcon(window, isBlackText);
            } else if(DeviceInfo.isMeizu() && sdkInt < Build.VERSION_CODES.N) {
                setMeizuDarkIcon(window, isBlackText);
            } else {
                if(isMarshmallow) {
                    final View decorView = window.getDecorView();
                    int vis = decorView.getSystemUiVisibility();
                    boolean hasFlag = (vis & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) == View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    // Visibility is rewritten only when the light-status-bar bit differs from the
                    // wanted state.
                    if (isBlackText != hasFlag) {
                        if (isBlackText) {
                            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 设置状态栏圖標，黑色
                        } else {
                            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; // 设置状态栏圖標，白色
                        }
                        decorView.setSystemUiVisibility(vis);
                    }
                }
            }
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏字体及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    private static boolean setMeizuDarkIcon(Window window, boolean dark) {
        // On builds without the Meizu fields, the lookups throw and result stays false. Otherwise,
        // the dark-icon bit is set or cleared in meizuFlags and the params are written back.
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Changes only SoftInputAdjuster: visible enables it, and false disables it.
     */
    private static void setStatusBarVisible(Activity ac, boolean visible) {
        Window win = ac.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Any mode containing the ADJUST_PAN bit counts here, including SOFT_INPUT_ADJUST_NOTHING
        // (0x30), which shares bit 0x20.
        boolean isAdjustPan = (winParams.softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) != 0;
        if (!isAdjustPan) {
            if(visible) {
                SoftInputAdjuster.enable(ac);
            } else {
                SoftInputAdjuster.disable(ac);
            }
        }
    }

    /**
     * Disables the adjuster regardless of soft-input mode or immersiveEnabled.
     */
    public static void hideStatusBar(Activity ac) {
        SoftInputAdjuster.disable(ac);
    }

    /**
     * Below KitKat nothing happens, and immersiveEnabled stays false.
     */
    public static void makeStatusBarImmersive(Activity ac) {
        if(sdkInt >= Build.VERSION_CODES.KITKAT) {
            Window window = ac.getWindow();
            if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(ThemeColors.immersiveStatusBarColor);
            }

            //clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS (5.0+) and FLAG_TRANSLUCENT_STATUS to the window
            int winFlags = window.getAttributes().flags;
            if(sdkInt >= Build.VERSION_CODES.LOLLIPOP) {
                winFlags = winFlags | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
            // FLAG_TRANSLUCENT_STATUS is set again right after being cleared above.
            winFlags = winFlags | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // The flag word read back already holds the current flags, so the net effect is adding
            // FLAG_TRANSLUCENT_STATUS and, on 5.0 and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
            // while translucent navigation stays cleared.
            window.addFlags(winFlags);

            int flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // This replaces all visibility bits, so content lays out under the status bar with
            // stable insets. Earlier light-status-bar or hide-navigation bits are dropped.
            window.getDecorView().setSystemUiVisibility(flag);

            // This enables the adjuster (unless the window pans) before immersiveEnabled stops
            // setFullscreen from toggling it.
            setStatusBarVisible(ac, true);

            setCutoutMode(window);

            immersiveEnabled = true;
        }
    }
}
