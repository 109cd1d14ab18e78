/*
 * The app's start screen. It shows buttons for a new game, resuming, settings, more apps and
 * upgrading. A new game asks for a difficulty, saves it to shared preferences, then looks up level
 * statuses in the tb_info table to pick the first unfinished level. It then launches GameActivity
 * with NEW_GAME; if every unlocked level is finished, it offers the upgrade dialog instead.
 * setTheme decides whether the resume button works, using the saved game state in Setting; it runs
 * on every start and after the settings screen returns with the game bit. When the package name is
 * exactly com.quaravio.sudoku, the back key shows an upgrade prompt unless the user has opted out.
 */
package com.quaravio.sudoku.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quaravio.sudoku.R;
import com.quaravio.sudoku.setting.Rating;
import com.quaravio.sudoku.setting.Setting;
import com.quaravio.sudoku.tool.SoduDBAdapter;
import com.quaravio.sudoku.util.GameMode;
import com.quaravio.sudoku.util.Util;

import java.util.ArrayList;

public class WelcomeActivity extends Activity
{
    public final static String LOG_CAT = "WelcomeActivity";
    /**
     * Screen size in pixels, filled in by getScreenMetrics during onCreate and read through the
     * static getters; both stay 0 until a WelcomeActivity has been created.
     */
    private static int g_screenWidthPixels = 0;
    private static int g_screenHeightPixels = 0;
    /**
     * Market search URI opened by the buy button in both upgrade dialogs.
     */
    public final static String BUYURL = "market://search?q=pname:com.quaravio.sudokupaid";

    ImageButton _newImgButton, _resumeImgButton, _settingImgButton, _moreImgButton, _upgradeImgButton;
    ImageView _backgroundImgView;
    Spinner _spinner;
    /**
     * Whether a saved game exists; it gates the resume button. The initial true is replaced by
     * setTheme in onStart before the user can click anything.
     */
    private boolean _hasHistory = true;
    /**
     * Spinner entries copied from Rating's entry array; a position in this list is what gets saved
     * as the "rating" preference.
     */
    private ArrayList<String> _ratingList = new ArrayList<String>();

    private Setting _setting;
    private Rating _rating;

    /**
     * Bundle key telling GameActivity whether to start fresh (NEW_GAME) or continue (RESUME_GAME).
     */
    public static final String ACTION = "action";
    public static final int NEW_GAME = 0;
    public static final int RESUME_GAME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.d(WelcomeActivity.LOG_CAT, "onCreate");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the window
        // already has content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getScreenMetrics();

        setContentView(R.layout.welcom);
        // _setting and _ratingList must be ready before findAndModify's handlers can fire and
        // before onStart calls setTheme, which reads _setting and the resume button.
        initResource();
        findAndModify();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Running at every start means that coming back from GameActivity re-checks whether a
        // saved game now exists.
        setTheme();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    private void setTheme()
    {

        String status = _setting.get_status();
        long playTime = _setting.get_playTime();
        // There is no saved game only when both values are unset: status null and playTime -1.
        // Either one alone counts as history.
        if (status == null && playTime == -1)
        {
            _resumeImgButton.setBackgroundResource(R.drawable.imgbtn_resume_off);
            _hasHistory = false;
        }
        else
        {
            _resumeImgButton.setBackgroundResource(R.drawable.imgbtn_resume);
            _hasHistory = true;
        }

    }

    private void initResource()
    {
        _setting = Setting.getInstance(this);
        _rating = Rating.getInstance(this);

        // Copies each entry in order, so spinner position i matches Rating entry i.
        for (int i = 0, n = _rating.get_entry().length; i < n; i++)
        {
            _ratingList.add(_rating.get_entry()[i]);
        }
    }

    private void findAndModify()
    {
        _backgroundImgView = (ImageView) findViewById(R.id.wel_background);
        _backgroundImgView.setBackgroundResource(R.drawable.startscreen);

        _newImgButton = (ImageButton) findViewById(R.id.imgbtn_start);
        _resumeImgButton = (ImageButton) findViewById(R.id.imgbtn_resume);
        _settingImgButton = (ImageButton) findViewById(R.id.imgbtn_setting);
        _moreImgButton = (ImageButton) findViewById(R.id.imgbtn_more);
        _upgradeImgButton = (ImageButton) findViewById(R.id.imgbtn_upgrade);

        _newImgButton.setBackgroundResource(R.drawable.imgbtn_start);
        _settingImgButton.setBackgroundResource(R.drawable.imgbtn_setting);
        _moreImgButton.setBackgroundResource(R.drawable.imgbtn_more);

        _newImgButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                View v_dlg = LayoutInflater.from(WelcomeActivity.this).inflate(R.layout.new_game, null);
                // The field is reassigned on every click, so the Play handler reads the spinner of
                // the dialog currently shown.
                _spinner = (Spinner) v_dlg.findViewById(R.id.new_game_spinner);
                // 建立array adapter
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(WelcomeActivity.this,
                        android.R.layout.simple_spinner_item, _ratingList);
                // 設定下拉風格的 layout
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                _spinner.setAdapter(adapter);
                // Preselects the stored rating, which is used as an index into _ratingList.
                _spinner.setSelection(_setting.get_rating());

                AlertDialog.Builder dlg = new AlertDialog.Builder(WelcomeActivity.this);
                dlg.setTitle("Select Difficulty");
                dlg.setView(v_dlg);
                dlg.setPositiveButton("Play", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // The rating is stored as the string form of the spinner position, in the
                        // same preference file that holds "level" and "show_upgrade".
                        SharedPreferences sp = getSharedPreferences("shared_pre_name", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("rating", String.valueOf(_spinner.getSelectedItemPosition()));
                        editor.commit();

                        // Called only after commit, so the get_rating used in the loop below is
                        // read from _setting after these calls rather than straight from the
                        // spinner.
                        _setting.setRating();
                        _setting.setSoduInfo();

                        final int startLevel = _setting.get_level();
                        int level = startLevel;
                        // Levels 0 through the unlocked level are candidates. For example, an
                        // unlocked level of 2 gives levelCount 3.
                        final int levelCount = _setting.get_unLockedLevel() + 1;
                        // Walks the levels from the stored one, wrapping modulo unlocked+1, and
                        // stops at the first level not finished. With levelCount 3 and a
                        // start of 2, the order is 2, 0, 1.
                        while (GameMode.STATUS_FINISHED == getStatus(_setting.get_rating(), level))
                        {
                            level = (level + 1) % levelCount;

                            // Coming back to the starting level means each candidate was finished,
                            // so no game is launched.
                            if (level == startLevel)
                            {
                                showUpgradeDlg();
                                return;
                            }
                        }

                        // Reuses the same editor. Unlike the rating, the level is stored as an
                        // int.
                        editor.putInt("level", level);
                        editor.commit();

                        _setting.setLevel();
                        _setting.setSoduInfo();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putInt(ACTION, NEW_GAME);
                        intent.putExtras(bundle);
                        intent.setClass(WelcomeActivity.this, GameActivity.class);
                        startActivity(intent);
                    }

                    // returns the stored status, STATUS_NEW when there is no record
                    private int getStatus(int rating, int level)
                    {
                        // Each call opens a new adapter and closes it on both branches, so the
                        // loop above opens and closes the database once per level checked.
                        SoduDBAdapter mDBAdapter = new SoduDBAdapter(WelcomeActivity.this);
                        mDBAdapter.open();
                        SQLiteDatabase mSql = mDBAdapter.get_sqliteDB();
                        int value = GameMode.STATUS_NEW;

                        Cursor c = mSql.query("tb_info", new String[]
                        {
                            "status"
                        }, "rating = ? and level = ? ", new String[]
                        {
                                String.valueOf(rating), String.valueOf(level)
                        }, null, null, null);

                        if (c != null && c.getCount() > 0)
                        {
                            c.moveToFirst();
                            // Only the first matching row is read; its status column is compared
                            // against GameMode.STATUS_FINISHED in the loop.
                            value = c.getInt(c.getColumnIndex("status"));
                            c.close();
                            mDBAdapter.close();
                        }
                        else
                        {
                            c.close();
                            mDBAdapter.close();
                            return GameMode.STATUS_NEW;
                        }

                        return value;
                    }
                });
                dlg.show();
            }
        });
        _resumeImgButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // When there is no history the click does nothing; setTheme has already shown the
                // off image.
                if (_hasHistory)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt(ACTION, RESUME_GAME);
                    intent.putExtras(bundle);
                    intent.setClass(WelcomeActivity.this, GameActivity.class);
                    startActivity(intent);
                }

            }
        });

        _settingImgButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, SettingActivity.class);
                // This request code is the one onActivityResult checks.
                startActivityForResult(intent, Util.REQUEST_CODE_SETTINGS);

            }
        });

        _moreImgButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClass(WelcomeActivity.this, MoreAppActivity.class);
                startActivity(intent);
            }
        });

        // The upgrade button is set up only in the package for which isFreeVersion is true;
        // otherwise it is hidden and takes no space.
        if (isFreeVersion())
        {
            _upgradeImgButton.setBackgroundResource(R.drawable.imgbtn_upgrade);
            _upgradeImgButton.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {

                    showUpgradeDlg();
                }
            });
        }
        else
        {
            _upgradeImgButton.setVisibility(View.GONE);
        }
    }

    private void getScreenMetrics()
    {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics for the whole window, not for this activity's
        // layout.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        g_screenWidthPixels = dm.widthPixels;
        g_screenHeightPixels = dm.heightPixels;
    }

    @Override
    protected void onDestroy()
    {
        Log.d(WelcomeActivity.LOG_CAT, "onDestroy");
        super.onDestroy();
    }

    public static int getG_screenWidthPixels()
    {
        return g_screenWidthPixels;
    }

    public static int getG_screenHeightPixels()
    {
        return g_screenHeightPixels;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result from the settings screen with the game bit set refreshes the resume button.
        if (requestCode == Util.REQUEST_CODE_SETTINGS
                && (resultCode & Util.RESULT_CODE_SET_GAME) == Util.RESULT_CODE_SET_GAME)
        {
            setTheme();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean handled = false;
        // In the free package the back key is always consumed here: it either prompts or finishes
        // directly. "show_upgrade" defaults to true until the checkbox in showUpgrade writes
        // false.
        if (isFreeVersion() && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 判断是否需要显示提示
            SharedPreferences preference = getSharedPreferences("shared_pre_name", MODE_PRIVATE);
            if (preference.getBoolean("show_upgrade", true))
            {
                showUpgrade();
            }
            else
            {
                finish();
            }
            handled = true;
        }
        else
        {
            // Outside the free package, or for other keys, normal Activity handling applies.
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void showUpgrade()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.upgrade);
        dialog.setTitle(R.string.upgrade_title);
        final CheckBox cb_notshow = (CheckBox) dialog.findViewById(R.id.CheckBox_Upgrade);
        // Starts unchecked every time. Only checking it writes false; nothing here sets
        // "show_upgrade" back to true.
        cb_notshow.setChecked(false);
        cb_notshow.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                if (cb_notshow.isChecked())
                {
                    SharedPreferences pref = getSharedPreferences("shared_pre_name", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("show_upgrade", false);
                    editor.commit();
                }
            }
        });
        final Button okButton = (Button) dialog.findViewById(R.id.Button_Upgrade_Buy);
        okButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                // Opens the market search for the paid package and closes the dialog; the activity
                // keeps running.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(BUYURL));
                startActivity(i);
                dialog.dismiss();
            }
        });
        final Button dismissButton = (Button) dialog.findViewById(R.id.Button_Upgrade_Dismiss);
        // In this back-key variant the dismiss button is relabelled as exit and closes the start
        // screen as well as the dialog.
        dismissButton.setText(getString(R.string.upgrade_exit));
        dismissButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Same layout as showUpgrade, but used for the upgrade button and when every level is
     * finished. The opt-out checkbox is hidden and dismissing only closes the dialog.
     */
    private void showUpgradeDlg()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.upgrade);
        dialog.setTitle(R.string.upgrade_title);
        final CheckBox cb_notshow = (CheckBox) dialog.findViewById(R.id.CheckBox_Upgrade);
        cb_notshow.setVisibility(View.GONE);
        final Button okButton = (Button) dialog.findViewById(R.id.Button_Upgrade_Buy);
        okButton.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View v)
            {
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse(BUYURL));
                startActivity(i);
                dialog.dismiss();
            }
        });
        final Button dismissButton = (Button) dialog.findViewById(R.id.Button_Upgrade_Dismiss);
        dismissButton.setText(getString(R.string.upgrade_nothanks));
        dismissButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * True only when the package name is exactly com.quaravio.sudoku; any other package name
     * counts as the paid build.
     */
    public boolean isFreeVersion()
    {
        String packageName = getPackageName();
        if (packageName.equals("com.quaravio.sudoku"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
