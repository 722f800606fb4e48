/*
 * Launcher screen: each of four buttons writes its stage number into MainGamePanel.CURRENT_STAGE
 * and then opens SurfaceActivity, and two checkboxes keep the static SOUND_ON and VIBRATION_ON
 * flags in step with what the user ticks.
 */
package com.dalvedor.squares;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The launcher: one button per stage, which opens the game screen at that stage, and the sound
 * and vibration switches that SurfaceGame reads.
 */
public class MainMenuActivity extends Activity {
	/**
	 * Static, so the flags are shared with the game screen without being passed, and they last
	 * only as long as the process does.
	 */
	public static boolean SOUND_ON = true;
	public static boolean VIBRATION_ON = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		setStageButton(R.id.stage1, 1);
		setStageButton(R.id.stage2, 2);
		setStageButton(R.id.stage3, 3);
		setStageButton(R.id.stage4, 4);

		CheckBox sound = findViewById(R.id.sound);
		// The box takes the flag's current value before its listener is attached, so reopening the
		// menu shows the choice made earlier.
		sound.setChecked(SOUND_ON);
		sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SOUND_ON = isChecked;
			}
		});

		CheckBox vibration = findViewById(R.id.vibration);
		vibration.setChecked(VIBRATION_ON);
		vibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VIBRATION_ON = isChecked;
			}
		});
	}

	private void setStageButton(int id, final int stage) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Written before startActivity, because the new SurfaceActivity builds its game in
				// onCreate, which runs after this click.
				MainGamePanel.CURRENT_STAGE = stage;
				startActivity(new Intent(MainMenuActivity.this, SurfaceActivity.class));
			}
		});
	}
}
