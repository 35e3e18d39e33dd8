/*
 * Plays short asset sounds through a SoundPool by ids the caller picks. initSounds must run first,
 * because loadSfx and play use the context and pool it sets; loadSfx maps each caller id to the
 * pool's sample id, and play looks that mapping up.
 */
package com.tellaza.guesswordv3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import java.io.IOException;

/** Short sound effects read from the assets, played by the ids they were loaded under. */
public class MusicPlayer {

	private Context context;
	private SoundPool soundPool;
	private SparseIntArray soundIds = new SparseIntArray();

	public void initSounds(Context context) {
		this.context = context;
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSfx(int id, String assetPath) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(assetPath);
			soundIds.put(id, soundPool.load(afd, 1));
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void play(int id, int loop) {
		soundPool.play(soundIds.get(id), 1, 1, 1, loop, 1);
	}
}
