package com.dorridex.barman_free;

import android.content.Context;

import com.dorridex.ui.Pair;
import com.dorridex.ui.Preferences;

/**
 * Runtime storage for high scores
 *
 */
public final class HighScores 
{
	private Pair[] scores;
	Preferences pref;
	
	public HighScores (Context context)
	{
		pref = new Preferences ("HIGH_SCORE", context);
		scores = new Pair[3];
		for (int i = 0; i < scores.length; i ++)
		{
			// The default relies on Pair's string form having ':' before each value and ','
			// between them. The level is read between the first ':' and ','. The score is read
			// after the ':' that follows ','.
			String score = pref.getString ("highscore" + i, new Pair ("0", "0").toString ());
			String level = score.substring (score.indexOf (':') + 1, score.indexOf (','));
			String rest = score.substring (score.indexOf (',') + 1);
			
			scores[i] = new Pair (level, rest.substring (rest.indexOf (':') + 1));
		}
		
	}

	
	/**
	 * Returns high score array.
	 * Each pair holds the achieved level and the score achieved.
	 * @return high score array
	 */
	public final Pair[] getScores ()
	{
		return scores;
	}
	
	/**
	 * Inserts passed Pair in a proper place of high score array
	 * @param record level and score pair
	 */
	public final void addScore (Pair record)
	{
		// Inserts before the first entry that the record meets or beats in both level and score.
		// Lower entries shift down and the last one drops. A record beating none is not added.
		for (int i = 0; i < 3; i ++)
		{
			if (Integer.parseInt ((String) record.getFirst ()) >= Integer.parseInt ((String) scores[i].getFirst ()) && 
					Integer.parseInt ((String) record.getSecond ()) >= Integer.parseInt ((String) scores[i].getSecond ()))
			{
				// Example: i = 0 copies entries 0..1 to 1..2. At i = 2 the length is 0, and min
				// keeps the destination in range.
				System.arraycopy (scores, i, scores, Math.min (i + 1, 2), 3 - (i + 1));
				scores[i] = record;
				break;
			}
		}
	}
}
