/*
 * Shows a block of text in a bordered box, wraps it into lines that fit the width, and lets the
 * user scroll those lines with the D-pad or by touching and dragging a scroll bar. setText turns
 * the string into the lines vector and sets lineHeight and visibleLineCount from the box height
 * and the measurer's text height. draw paints the rows from topIndex onward and, when they do not
 * all fit, a scroll bar whose marker sits at topIndex scaled to the track length. The key and
 * touch handlers only move topIndex, clamped between 0 and the start of the last full page, and a
 * touch down on the marker sets a drag flag that touch up clears. setSize, setMeasurer and
 * setThumb must come before setText, because it reads the width, height, measurer and thumb and
 * later changes do not rewrap.
 */
package com.dorridex.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;

import com.dorridex.render.BitmapFont;
import com.dorridex.render.Sprite;
import com.dorridex.ui.Bounds;
import com.dorridex.ui.PositionListener;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;

import java.util.Vector;

/**
 * setText, draw and the key and touch handlers are synchronized on the instance, so a draw never
 * sees a line list that setText is still rebuilding.
 */
public final class ScrollableTextBox
implements Sprite, PositionListener, TouchListener {

	// Horizontal offset factor per alignment, as a fraction of the line width
	private static final double[][] ALIGN_OFFSETS = {
		{ 0.0, 1.0 }, { -0.5, 0.5 }, { -1.0, 0.0 },
	};

	/**
	 * Zero selects the first column of ALIGN_OFFSETS and any other value the second; the value is
	 * also passed to drawRun for each line.
	 */
	private int alignment = 0;

	// Anchor bits: 1 = centred horizontally, 8 = right-aligned
	private int alignFlags = 20;

	/**
	 * Colours are ARGB ints and start at 0, which has zero alpha.
	 */
	protected int textColor;
	protected int backgroundColor;
	protected int visibleLineCount;
	protected int lineHeight;
	/**
	 * Index of the first line drawn; the scroll handlers keep it at or below lines.size() -
	 * visibleLineCount.
	 */
	protected int topIndex;
	protected Vector lines = new Vector();

	/**
	 * Holds the string exactly as passed, before the escape handling below.
	 */
	private String text;
	private int height;
	private int width;
	private boolean dragging = false;
	private int x;
	private int y;
	private int borderColor;
	private Bitmap thumb;
	private BitmapFont measurer;

	@Override
	public final synchronized void onKeyRelease(int event,
			int keyCode) {

		// Start of the last full page, for example 20 lines with 6 visible gives 14; max with 0
		// keeps it valid when everything fits.
		final int lastIndex =
			Math.max(lines.size() - visibleLineCount, 0);

		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			topIndex = Math.max(topIndex - 1, 0);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			topIndex = Math.min(lastIndex, topIndex + 1);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT: // page up
			topIndex = Math.max(topIndex - visibleLineCount, 0);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT: // page down
			topIndex = Math.min(lastIndex,
					topIndex + visibleLineCount);
			break;
		}
	}

	// Splits the text into lines that fit the box; a literal "\n" sequence also breaks a line
	public final synchronized void setText(String text) {
		// A null argument only clears the lines and leaves lineHeight and visibleLineCount as they
		// were.
		if (lines.size() > 0) {
			lines.removeAllElements();
		}
		this.text = text;
		final int lineHeightInc;

		if (text != null) {
			final int len = text.length();
			StringBuffer sb = new StringBuffer(len);
			// Turns each two-character backslash-n sequence into a real newline; any other
			// backslash, including a trailing one, is kept as it is.
			for (int a = 0; a < len; ++a) {
				if (text.charAt(a) == '\\') {
					if (a + 1 < text.length()) {
						if (text.charAt(a + 1) == 'n') {
							sb.append('\n');
							++a;
						}
						else {
							sb.append(text.charAt(a));
						}
					}
					else {
						sb.append(text.charAt(a));
					}
				}
				else {
					sb.append(text.charAt(a));
				}
			}
			text = sb.toString();
			// The added newline means each pass of the loop below finds a newline, and the last
			// line ends at it.
			text += "\n";

			while (true) {
				int len2 = text.length();
				int strWidth = measurer.measureText(text);
				int maxWidth;
				if (thumb != null) {
					// Room for text: the box width less 4 pixels of padding and, when there is
					// one, the thumb's width, never below 0.
					maxWidth = Math.max(0, width - thumb.getWidth() - 4);
				}
				else {
					maxWidth = Math.max(0, width - 4);
				}
				int numChars;

				String remainder;
				if (strWidth > maxWidth-1 || text.indexOf('\n') != -1) 
				{
					// Estimate how many characters fit on one line
					numChars =
						(int)Math.ceil((float)maxWidth / (float)strWidth * 0.92f * len2);

					int nlpos = text.indexOf('\n');

					// If the next newline lies within numChars characters the line ends there;
					// otherwise the cut is placed at numChars and a whitespace must be found.
					int lineBreakPos = nlpos != -1 ? nlpos + 1 : numChars + 1;
					boolean noNeedToBackScan;
					if (lineBreakPos > numChars) {
						noNeedToBackScan = false;
						lineBreakPos = numChars;
					}
					else {
						noNeedToBackScan = true;
					}

					String line = text.substring(0, lineBreakPos);

					if (!noNeedToBackScan) {
						// Break at the last whitespace that fits
						int wpos = Math.max(
								line.lastIndexOf(' '),
								line.lastIndexOf('\t'));
						wpos = Math.max(wpos, line.lastIndexOf('\f'));
						wpos = Math.max(wpos, line.lastIndexOf('\n'));
						if (wpos < 0) {
							// No whitespace: the word is cut after the characters that fit, where a
							// break is put in.
							wpos = line.length();
							// For example with numChars 5 and "abcdefghij\n", the line is "abcde",
							// a space is put at index 5 and the remainder becomes "fghij\n".
							text = text.substring(0, wpos) + ' ' + text.substring(wpos);
						}
						lineBreakPos = wpos + 1;
					}

					// The "- 1" drops the break character itself, whether a space, a newline or
					// the break put in a long word, from the stored line.
					line = text.substring(0, lineBreakPos - 1);
					remainder = text.substring(lineBreakPos);

					text = line;
				}
				else {
					remainder = text;
				}

				lines.addElement(text);

				// Each remainder keeps the final newline added above, so the loop stops once that
				// newline has been used as a break and the remainder is empty.
				if (remainder.length() > 0 && remainder.indexOf('\n') != -1) {
					text = remainder;
					continue;
				}
				else {
					break;
				}
			}

			// Rows get one pixel of extra spacing only when there is more than one line.
			lineHeightInc = lines.size() > 1 ? 1 : 0;

			int h = measurer.getTextHeight();
			lineHeight = h + lineHeightInc;
			// Integer division keeps only whole rows, for example height 100 with a 14-pixel font
			// gives lineHeight 15 and 6 visible lines.
			visibleLineCount = height / lineHeight;
		}
	}

	@Override
	public final synchronized void draw(Canvas g) {
		Paint p1 = new Paint();
		p1.setColor(backgroundColor);
		p1.setStyle(Paint.Style.FILL);
		g.drawRect(x, y, x+width, y+height, p1);
		Paint p2 = new Paint();
		p2.setColor(borderColor);
		p2.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x+width, y+height, p2);


		// Fewer than visibleLineCount rows are drawn when the view is near the end of the list.
		int actualLinesToDraw =
			Math.min(visibleLineCount, lines.size() - topIndex);

		int drawY = y + 3;
		int drawX;
		int alignIdx;

		// With alignFlags at its starting value of 20 neither bit 1 nor bit 8 is set, so the text
		// is anchored 3 pixels in from the left edge.
		if ((alignFlags & 1) != 0) {
			drawX = x + (width >> 1);
			alignIdx = 1;
		}
		else if ((alignFlags & 8) != 0) {
			drawX = x + width - 3;
			alignIdx = 2;
		}
		else {
			drawX = x + 3;
			alignIdx = 0;
		}
		int alignColumn;
		if (alignment == 0)
			alignColumn = 0;
		else
			alignColumn = 1;
		for (int a = topIndex; a < topIndex + actualLinesToDraw; ++a) {

			// Shifts the line by a fraction of its own width from the anchor, for example a
			// 60-pixel line in the centred row with column 0 moves 30 pixels left so its middle
			// lands on the box centre.
			final int offsetX =
				(int)(measurer.measureText((String)lines.elementAt(a)) *
						ALIGN_OFFSETS[alignIdx][alignColumn]);

			measurer.drawRun(g, (String)lines.elementAt(a),
					drawX + offsetX, drawY, textColor, alignment);
			drawY += lineHeight;
		}
		// The scroll bar appears only when some lines are hidden above or below.
		if (topIndex > 0 || visibleLineCount < lines.size()) {
			if (thumb != null) {
				Paint p3 = new Paint();
				p3.setColor(borderColor);
				if ((alignFlags & 8) != 0) {
					// Bit 8 puts the bar on the left edge; otherwise it sits on the right. The
					// track is a line through the thumb's centre column from 4 pixels below the
					// top to 4 pixels above the bottom.
					g.drawLine(x + (thumb.getWidth() >> 1) + 4, y + 4,
							x + (thumb.getWidth() >> 1) + 4,
							y + 4 + height - 8, p3);

					g.drawBitmap(thumb, x + 4,
							y + ((int)((float)topIndex /
									(float)(lines.size() - actualLinesToDraw) *
									(height - 8 - thumb.getHeight()))) + 2, null);
				}
				else {
					g.drawLine(
							x + width - (thumb.getWidth() >> 1) - 4,
							y + 4,
							x + width - (thumb.getWidth() >> 1) - 4,
							y + 4 + height - 8, p3);

					g.drawBitmap(thumb, 
							x + width - thumb.getWidth() - 4,
							y + ((int)((float)topIndex /
									(float)(lines.size() - actualLinesToDraw) *
									(height - 8 - thumb.getHeight()))) + 2, null);
				}
			}
			else {
				Paint p3 = new Paint();
				p3.setColor(borderColor);
				if ((alignFlags & 8) != 0) {
					p3.setStyle(Paint.Style.STROKE);
					// Without a thumb bitmap the bar is a 3-pixel-wide outlined track with a
					// filled marker one lineHeight tall, placed by the same ratio over height - 3.
					g.drawRect(x + 4, y + 1, x + 4 + 3,
							y + 1 + height - 2, p3);

					p3.setStyle(Paint.Style.FILL);

					g.drawRect(x + 4,
							y + 1 + ((int)((float)topIndex /
									(float)(lines.size() - actualLinesToDraw) *
									(height - 3))),
									x + 4 + 3,
									y + 1 + ((int)((float)topIndex /
											(float)(lines.size() - actualLinesToDraw) *
											(height - 3))) + lineHeight, p3);
				}
				else {
					p3.setStyle(Paint.Style.STROKE);
					g.drawRect(x + width - 4,
							y + 1, x + width - 4 + 3,
							y + 1 + height - 2, p3);

					p3.setStyle(Paint.Style.FILL);

					g.drawRect(x + width - 4,
							y + 1 + ((int)((float)topIndex /
									(float)(lines.size() - actualLinesToDraw) *
									(height - 3))),
									x + width - 4 + 3,
									y + 1 + ((int)((float)topIndex /
											(float)(lines.size() - actualLinesToDraw) *
											(height - 3))) + lineHeight, p3);
				}
			}
		}
	}

	/**
	 * Fully opaque red; it shows on the next draw.
	 */
	public final void setRedBorder() {
		borderColor = 0xffff0000;
	}

	/**
	 * Fully opaque white; it shows on the next draw.
	 */
	public final void setWhiteText() {
		textColor = 0xffffffff;
	}

	/**
	 * Narrows the wrapping width and switches the scroll bar to the bitmap style; setText must run
	 * afterwards for the narrower width to apply.
	 */
	public final void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public final void setMeasurer(BitmapFont measurer) {
		this.measurer = measurer;
	}

	@Override
	public final void onKeyPress(int event, int keyCode) {
	}

	@Override
	public final void onKeyRepeat(int event, int keyCode) {
		// A repeated key scrolls like a release, so only the four D-pad keys scroll.
		onKeyRelease(event, keyCode);
	}

	// Moves the scroll position while the thumb is being dragged
	@Override
	public final synchronized void onTouchMove(int x, int y) {
		if (dragging) {
			int max = Math.min(visibleLineCount, lines.size() - topIndex);

			// Rebuilds the same marker rectangle that draw paints, so the pointer is compared with
			// where the user sees it.
			Bounds thumbBounds = new Bounds();

			final int yEnd;
			final int yStart;
			if (thumb != null) {
				if ((alignFlags & 8) != 0) {
					Bounds.setBounds(thumbBounds, this.x + 4,
							this.y + ((int)((float)topIndex / (float)(lines.size() - max) *
									(height - 8 - thumb.getHeight()))) + 2,
									thumb.getWidth(),
									thumb.getHeight());
				}
				else {
					Bounds.setBounds(thumbBounds,
							this.x + width - thumb.getWidth() - 4,
							this.y + ((int)((float)topIndex / (float)(lines.size() - max) *
									(height - 8 - thumb.getHeight()))) + 2,
									thumb.getWidth(),
									thumb.getHeight());
				}
				yEnd = this.y + 4 + height - 8;
				yStart = this.y + 4;
			}
			else {
				if ((alignFlags & 8) != 0) {
					Bounds.setBounds(thumbBounds, this.x + 4,
							this.y + 1 + ((int)((float)topIndex /
									(float)(lines.size() - max) *
									(height - 3))), 3, lineHeight);
				}
				else {
					Bounds.setBounds(thumbBounds, this.x + width - 4,
							this.y + 1 + ((int)((float)topIndex /
									(float)(lines.size() - max) *
									(height - 3))), 3, lineHeight);
				}
				yEnd = this.y + 1 + height - 2;
				yStart = this.y + 1;
			}

			// A pointer below the marker is taken as the marker's bottom edge and mapped back to a
			// line index by inverting the draw formula. For example the marker at y + 2..y + 12,
			// pointer at y + 50, height 100, thumb 10 and 14 hidden lines give (40 - 2) / 82 * 14
			// = 6.48, truncated to 6.
			if (y > thumbBounds.y + thumbBounds.height) {
				if (thumb != null) {
					topIndex =
						(int)((float)(Math.min(y - thumb.getHeight(), yEnd) - this.y - 2) /
								(float)(height - 8 - thumb.getHeight()) *
								(float)(lines.size() - max));
				}
				else {
					topIndex = (int)
						((float)(Math.min(y - 3, yEnd) - this.y - 1) /
								(float)(height - 3) *
								(float)(lines.size() - max));
				}
			}
			else if (y < thumbBounds.y) {
				if (thumb != null) {
					topIndex =
						(int)((float)(Math.max(y, yStart) - this.y - 2) /
								(float)(height - 8 - thumb.getHeight()) *
								(float)(lines.size() - max));
				}
				else {
					topIndex = (int)
						((float)(Math.max(y, yStart) - this.y - 1) /
								(float)(height - 3) *
								(float)(lines.size() - max));
				}
			}
			// A drag below the track stops at the last page.
			topIndex = Math.min(topIndex, Math.max(lines.size() - visibleLineCount, 0));
		}
	}

	@Override
	public final synchronized void onTouchDown(int x, int y) {
		// Touches outside the box, or when nothing is hidden, are ignored.
		if (ViewUtils.contains(x, y, this.x, this.y, width, height)) {
			if (topIndex > 0 || visibleLineCount < lines.size()) {
				int max = Math.min(visibleLineCount, lines.size() - topIndex);

				Bounds thumbBounds = new Bounds();
				if (thumb != null) {
					if ((alignFlags & 8) != 0) {
						Bounds.setBounds(thumbBounds, this.x + 4,
								this.y + ((int)((float)topIndex / (float)(lines.size() - max) *
										(height - 8 - thumb.getHeight()))) + 2,
										thumb.getWidth(),
										thumb.getHeight());
					}
					else {
						Bounds.setBounds(thumbBounds,
								this.x + width - thumb.getWidth() - 4,
								this.y + ((int)((float)topIndex / (float)(lines.size() - max) *
										(height - 8 - thumb.getHeight()))) + 2,
										thumb.getWidth(),
										thumb.getHeight());
					}
				}
				else {
					if ((alignFlags & 8) != 0) {
						Bounds.setBounds(thumbBounds, this.x + 4,
								this.y + 1 + ((int)((float)topIndex / (float)(lines.size() - max) *
										(height - 3))), 3, lineHeight);
					}
					else {
						Bounds.setBounds(thumbBounds, this.x + width - 4,
								this.y + 1 + ((int)((float)topIndex / (float)(lines.size() - max) *
										(height - 3))), 3, lineHeight);
					}
				}

				// Clicks beside the thumb scroll by a line; on the thumb they start a drag
				if (x >= thumbBounds.x && x <= thumbBounds.x + thumbBounds.width) {
					if (y > thumbBounds.y + thumbBounds.height) {
						onKeyRelease(0, 20);
					}
					else if (y < thumbBounds.y) {
						onKeyRelease(0, 19);
					}
					else {
						dragging = true;
					}
				}
			}
		}
	}

	@Override
	public final synchronized void onTouchUp(int x, int y) {
		// Ends any drag wherever the pointer is lifted.
		dragging = false;
	}

	public final int getHeight() {
		return height;
	}

	@Override
	public final int getWidth() {
		return width;
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	@Override
	public final void setSize(int width, int height) {
		// Does not rewrap the text; setText has to be called again for the new width and height to
		// affect lines and visibleLineCount.
		this.width = width;
		this.height = height;
	}

	@Override
	public final void setPosition(int x, int y) {
		// Drawing and touch tests read x and y directly, so moving the box needs no rewrap.
		this.x = x;
		this.y = y;
	}
}
