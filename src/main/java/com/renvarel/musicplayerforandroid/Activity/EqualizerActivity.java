/*
 * Builds an audio effects screen: an equalizer, bass boost and virtualizer are attached to the
 * player service's audio session when that service runs, and otherwise to a fixed session. Five
 * vertical bars set the equalizer's band levels and also store them in an EqualizerModel. That
 * model keeps user presets and the last levels in files under external storage. A spinner lists
 * the equalizer's first ten presets followed by the user presets, and picking one moves the bars.
 * A volume bar drives the STREAM_MUSIC volume. onCreate creates the equalizer, then calls init,
 * load_spinner_data and click in that order, because each step uses fields the one before it set.
 * onDestroy saves the levels and releases the bass boost and virtualizer.
 */
package com.renvarel.musicplayerforandroid.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.renvarel.musicplayerforandroid.Equalizer.EqualizerModel;
import com.renvarel.musicplayerforandroid.Equalizer.KnobView;
import com.renvarel.musicplayerforandroid.Equalizer.Preset;
import com.renvarel.musicplayerforandroid.Object.Constant;
import com.renvarel.musicplayerforandroid.Object.UtilFunctions;
import com.renvarel.musicplayerforandroid.R;
import com.renvarel.musicplayerforandroid.ServiceBroadcast.SongService;

import java.io.File;

public class EqualizerActivity extends AppCompatActivity {
    InterstitialAd interstitialAds;
    /**
     * Volume bar for STREAM_MUSIC; audio_manager sets its max and listener, and onKeyDown moves it
     * after a hardware volume key press.
     */
    public static SeekBar vol;
    /**
     * Assigned in audio_manager, which click() runs from onCreate; onKeyDown and the volume
     * listener both read it.
     */
    public static AudioManager audioManager;
    /**
     * Holds the five band levels as the bars last set them, plus the user presets; onDestroy
     * writes its levels back out.
     */
    private EqualizerModel model;
    /**
     * init fills indexes 0 to 4 only, so EQUALIZER_SEEKBAR_COUNT must be exactly five for the
     * loops over this array.
     */
    private SeekBar[] bandSeekBars = new SeekBar[Constant.EQUALIZER_SEEKBAR_COUNT];
    /**
     * One instance is shared by the bar listener, the spinner listener and loadPresetClicked,
     * which reads its preset names.
     */
    public static Equalizer equalizer;
    private BassBoost mBassBoost = null;
    private Virtualizer mVirtualizer = null;
    /**
     * Spinner labels with equalizer presets first and then user presets; SpinnerAdapter reads this
     * field rather than its own items, so the two must be replaced together.
     */
    String[] names;
    public static Spinner spinner;
    ImageButton buttonok;
    KnobView knob_bass;
    KnobView knob_virtualizer;
    Toolbar toolbar;
    View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equalizer);
        // The equalizer of the last open of this screen is released before a new one takes its
        // place.
        if (equalizer != null) {
            equalizer.release();
        }
        try{
            // Attach to the service player's audio session only while the service runs, because
            // SongService.mp is read here. Any RuntimeException from creating or setting the
            // effect is swallowed, so equalizer may keep the released one, whose calls then throw.
            if(UtilFunctions.isServiceRunning(SongService.class.getName(),getApplicationContext())) {
                // Priority 0 on the service player's session, so the bands shape what that player
                // outputs.
                equalizer=new Equalizer(0, SongService.mp.getAudioSessionId());
                // Every band starts at level 5 here; load_spinner_data later overwrites each band
                // from the model through the bars.
                for(short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                    equalizer.setBandLevel(i, (short)5);
                }
                equalizer.setEnabled(true);
            } else {
                equalizer = new Equalizer(1000000,0);
                for(short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                    equalizer.setBandLevel(i, (short)5);
                }
                equalizer.setEnabled(true);
            }
        } catch(RuntimeException ex){
        }
        // Order matters: init finds the views and makes the effects, load_spinner_data needs
        // bandSeekBars, and click needs toolbar, buttonok, spinner and vol.
        init();
        load_spinner_data();
        click();
    }
    public void init(){
        knob_bass = (KnobView) findViewById(R.id.knob_bass);
        knob_virtualizer = (KnobView) findViewById(R.id.knob_virtualizer);
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar_equalizer);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        getSupportActionBar().setTitle(getString(R.string.equalizer));
        vol = (SeekBar) findViewById(R.id.vol_1);
        vol.setPadding(0,0,0,0);
        bandSeekBars[0] = (SeekBar) findViewById(R.id.vsb_1);
        bandSeekBars[1] = (SeekBar) findViewById(R.id.vsb_2);
        bandSeekBars[2] = (SeekBar) findViewById(R.id.vsb_3);
        bandSeekBars[3] = (SeekBar) findViewById(R.id.vsb_4);
        bandSeekBars[4] = (SeekBar) findViewById(R.id.vsb_5);
        spinner = (Spinner) findViewById(R.id.spinner);
        buttonok = (ImageButton) findViewById(R.id.save);
        // Same service check as onCreate, so both effects share the equalizer's session when the
        // service runs.
        if (UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext())) {
            mBassBoost = new BassBoost(0, SongService.mp.getAudioSessionId());
            mBassBoost.setEnabled(true);
            mVirtualizer = new Virtualizer(0, SongService.mp.getAudioSessionId());
            mVirtualizer.setEnabled(true);
        } else {
            mBassBoost = new BassBoost(0,1000);
            mBassBoost.setEnabled(true);
            mVirtualizer = new Virtualizer(0, 1000);
            mVirtualizer.setEnabled(true);
        }

        // Set before the listeners are attached, so these calls themselves cannot pass a strength
        // to either effect.
        knob_bass.setProgress(5);
        knob_virtualizer.setProgress(5);
        knob_bass.setProgressChangeListener(new KnobView.OnProgressChangeListener() {

            @Override
            public void onProgressChanged(boolean systemSetValue, int progress) {
                // Shifted by one so knob position 0 still gives a strength of 10; for example,
                // position 9 becomes 10 and sets a strength of 100.
                progress += 1;

                if (mBassBoost != null) {
                    mBassBoost.setStrength((short) (progress * 10));
                }

                Log.e("equalizerprogress", String.valueOf(progress));
            }

            @Override
            public void onStopTrackingTouch(KnobView knobView, int progress) {
            }

            @Override
            public void onStartTrackingTouch(KnobView knobView, int progress) {
            }
        });
        knob_virtualizer.setProgressChangeListener(new KnobView.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(boolean systemSetValue, int progress) {
                // Same mapping as the bass knob: position p sets strength (p + 1) * 10.
                progress += 1;
                if (mVirtualizer != null) {
                    mVirtualizer.setStrength((short) (progress * 10));
                }

                Log.e("virtualizerprogress", String.valueOf(progress));
            }

            @Override
            public void onStopTrackingTouch(KnobView knobView, int progress) {
                Log.e("virtualizerprogress", String.valueOf(progress));

            }

            @Override
            public void onStartTrackingTouch(KnobView knobView, int progress) {
                Log.e("virtualizerprogress", String.valueOf(progress));
            }
        });

    }
    /**
     * Loads presets and last levels into the model, restores the bars from the model, and
     * schedules the spinner fill.
     */
    public void load_spinner_data(){
        model = new EqualizerModel();
        File filepath=Environment.getExternalStorageDirectory();

        File file = new File(filepath.getAbsolutePath() + "/Secrete MusicPlayer/presets.txt");
        // On a first run the preset file is written before the read below.
        if(!file.exists()) {
            model.writePresetFile();
        }
        model.readPresetFile();

        file = new File(filepath.getAbsolutePath() + "/Secrete MusicPlayer/lastState.txt");
        try{
            // With no saved state every band starts at 0, which puts each bar at progress 1500.
            if(!file.exists()) {
                for(short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                    model.setBandLevel(i, (short) 0);
                }
            } else {
                model.readLastStateFile();
            }
        } catch(RuntimeException ex) {
        }
        // Posted 200 ms later on the main thread, so it runs after onCreate has returned and click
        // has attached the spinner listener that loadPresetClicked sets aside and puts back.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadPresetClicked();
            }
        }, 200);


        // Bar range 0..3000 maps to band level -1500..+1500, centred on progress 1500. The
        // listener is attached before setProgress, and is also called for a bar whose progress
        // is unchanged (the lowest level), so every restored level reaches the equalizer.
        for(int i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
            bandSeekBars[i].setMax(3000);
            bandSeekBars[i].setPadding(0,0,0,0);
            bandSeekBars[i].setOnSeekBarChangeListener(new SeekBarListener());
            // For example, a saved level of -300 gives progress 1200.
            bandSeekBars[i].setProgress(model.getBandLevel((short) i) + 1500);
            new SeekBarListener().onProgressChanged(bandSeekBars[i], bandSeekBars[i].getProgress(), false);
        }
    }
    /**
     * Keeps the volume bar in step with the hardware volume keys; the key is still passed to
     * super, so it is not consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        return super.onKeyDown(keyCode, event);
    }
    public void click(){
        // Runs first, so audioManager is set before the volume listener or onKeyDown can use it.
        audio_manager();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        buttonok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePresetClicked(v);

            }
        });
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                try{
                    // Positions 0 to 9 are the equalizer's own presets, matching the ten names
                    // that loadPresetClicked puts first.
                    if(position <= 9){
                        equalizer.usePreset((short) position);
                        short[] bands = new short[Constant.EQUALIZER_SEEKBAR_COUNT];

                        for(short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                            bands[i] = equalizer.getBandLevel(i);
                            model.setBandLevel(i, bands[i]);
                            // setProgress fires SeekBarListener, which writes this same level back
                            // to the model and the equalizer.
                            bandSeekBars[i].setProgress(bands[i] + 1500);
                        }

                    } else {
                        // Later positions index user presets from 0, so position 12 selects model
                        // preset 2.
                        Preset preset = model.getPreset((short)(position - 10));
                        short[] bands = preset.getBands();
                        for(short i = 0; i < bands.length; i++){
                            equalizer.setBandLevel(i, bands[i]);
                        }

                        // Levels are read back from the equalizer rather than taken from the
                        // preset, so the bars and model show what the equalizer holds.
                        bands = new short[Constant.EQUALIZER_SEEKBAR_COUNT];

                        for(short i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                            bands[i] = equalizer.getBandLevel(i);
                            model.setBandLevel(i, bands[i]);
                            bandSeekBars[i].setProgress(bands[i] + 1500);
                        }
                    }
                } catch(RuntimeException ex){
                }
            }


            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
    }
    /**
     * Binds vol to STREAM_MUSIC; its max is the stream's maximum index, so the bar's progress is a
     * volume index.
     */
    public void audio_manager()
    {
        try
        {
            // Initialize Audio Manager
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            vol.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // Set Initial Volume
            vol.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            // incrementally adjust the volume
            vol.setKeyProgressIncrement(1);
            // Volume Change Listener
            vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }
                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }
                // Every change is written to the stream with flags 0, including setProgress calls
                // from code such as onKeyDown.
                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Set Progress to Audio Manager (Mute <--------------> Max)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);    //value valid: 0 to max(from getStreamMaxVolume())
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Turns a bar's progress into a band level by subtracting 1500 and sends it to the model and
     * the equalizer; for example, progress 2100 gives +600.
     */
    public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int theProgress = progress - 1500;
            for(int i = 0; i < Constant.EQUALIZER_SEEKBAR_COUNT; i++){
                try{
                    // View does not override equals, so this finds the band by the bar's identity
                    // in bandSeekBars.
                    if(seekBar.equals(bandSeekBars[i])){
                        model.setBandLevel((short)i, (short) theProgress);
                        equalizer.setBandLevel((short)i, (short) theProgress);
                    }
                }catch(Exception e){
                    Log.e("Unsupported", "UnsupportedOperationException");
                    break;
                }
            }
        }
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
    /**
     * Builds names from ten equalizer preset names followed by each user preset at index 10 plus
     * its model index, then gives the spinner a new adapter over it.
     */
    public void loadPresetClicked(){
        try{
            names=new String[model.getPresets().size() + 10];
            for(int i = 0; i < 10; i++) {
                names[i] = equalizer.getPresetName((short) i);
            }
            for(short i = 0; i < model.getPresets().size(); i++){
                Log.e("hjdsadhjsahdjjas",names[i]);
                names[i + 10] = model.getPresets().get(i).getName();
            }
            ArrayAdapter adapter=new SpinnerAdapter(getApplicationContext(),R.layout.customspinner, names);
            // A new adapter selects entry 0, which would apply preset 0 over the bars; take that
            // selection with no listener so only a user's choice applies a preset.
            AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
            spinner.setOnItemSelectedListener(null);
            spinner.setAdapter(adapter);
            spinner.setSelection(0, false);
            spinner.setOnItemSelectedListener(listener);
        } catch(NullPointerException ne){}
    }

    /**
     * Asks for a preset name and saves the five levels that the bars show under it, which the bars
     * also gave the equalizer. An empty name is accepted as entered.
     */
    public void savePresetClicked(View v){

        AlertDialog.Builder alert = new AlertDialog.Builder(EqualizerActivity.this);
        alert.setTitle("New Preset");
        alert.setMessage("Please enter a name for your preset.");

        final EditText input = new EditText(EqualizerActivity.this);
        alert.setView(input);

        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                short[] levels = new short[Constant.EQUALIZER_SEEKBAR_COUNT];
                for(short i = 0; i < levels.length; i++){
                    levels[i] = model.getBandLevel(i);
                }
                model.createPreset(value, levels);
                model.writePresetFile();
                // Rebuilds names and the adapter so the new preset is listed in the spinner.
                loadPresetClicked();
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        alert.show();
    }
    /**
     * Shows each entry as a customspinner row with an icon chosen by its name in names.
     */
    public class SpinnerAdapter extends ArrayAdapter<String>{

        Context context;
        public SpinnerAdapter(Context ctx, int txtViewResourceId, String[] objects) {
            super(ctx, txtViewResourceId, objects);
            context=ctx;
        }
        @Override
        public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
            return getCustomView(position, cnvtView, prnt);
        }
        @Override
        public View getView(int pos, View cnvtView, ViewGroup prnt) {
            return getCustomView(pos, cnvtView, prnt);
        }
        public View getCustomView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater=LayoutInflater.from(context);
            // A new row is inflated on each call, and convertView is not reused.
            View mySpinner=inflater.inflate(R.layout.customspinner, parent, false);
            TextView main_text=(TextView) mySpinner .findViewById(R.id.text_main_seen);
            main_text.setText(names[position]);
            ImageView left_icon=(ImageView)mySpinner.findViewById(R.id.left_pic);
            // Matching ignores case, and any name not listed below, such as most user presets,
            // gets the custom icon.
            if(names[position].equalsIgnoreCase("normal")){
                left_icon.setImageResource(R.drawable.normal);
            }
            else if(names[position].equalsIgnoreCase("classical")){
                left_icon.setImageResource(R.drawable.classical);
            }
            else if(names[position].equalsIgnoreCase("dance")){
                left_icon.setImageResource(R.drawable.dance);
            }
            else if(names[position].equalsIgnoreCase("flat")){
                left_icon.setImageResource(R.drawable.flat);
            }
            else if(names[position].equalsIgnoreCase("folk")){
                left_icon.setImageResource(R.drawable.folk);
            }
            else if(names[position].equalsIgnoreCase("heavy metal")){
                left_icon.setImageResource(R.drawable.heavymetal);
            }
            else if(names[position].equalsIgnoreCase("hip hop")){
                left_icon.setImageResource(R.drawable.hiphop);
            }
            else if(names[position].equalsIgnoreCase("jazz")){
                left_icon.setImageResource(R.drawable.jazz);
            }
            else if(names[position].equalsIgnoreCase("pop")){
                left_icon.setImageResource(R.drawable.pop);
            }
            else if(names[position].equalsIgnoreCase("rock")){
                left_icon.setImageResource(R.drawable.rock);
            }
            else
            {
                left_icon.setImageResource(R.drawable.custom);
            }
            return mySpinner;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresumefragment123eq","onresumefragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("ondestroyfragment","ondestroyfragment");
        // Saves the current band levels so the next load_spinner_data can restore them from
        // lastState.txt.
        model.writeLastStateFile();
        // The equalizer stays on for playback; this screen's bass boost and virtualizer end here.
        mBassBoost.release();
        mVirtualizer.release();
    }
}
