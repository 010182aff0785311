/*
 * A button that draws a background sprite, a text run and an optional icon, with a look chosen by
 * the touch flag pressed and by state. A touch down inside arms it, dragging out disarms it, and
 * lifting inside runs the listener; DPAD_CENTER or ENTER do the same by press and release. layout
 * turns gravity, anchor and alignment into the text origin posX/posY and the icon's vertical
 * offset. It reruns on each change of position, size, text or alignment. setFont remeasures the
 * text but does not rerun layout, so bounds or text should be set after the font.
 */
package com.dorridex.ui.scroll;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;

import com.dorridex.ui.PositionListener;
import com.dorridex.ui.Task;
import com.dorridex.ui.TouchListener;
import com.dorridex.ui.ViewUtils;
import com.dorridex.render.BitmapFont;
import com.dorridex.render.Sprite;

public final class TextButton extends BaseWidget implements Sprite,
		PositionListener, TouchListener {

	private String text = "";
	protected BitmapFont font;

	protected Sprite focusDrawable;

	protected Sprite idleDrawable;

	protected Sprite selectedDrawable;
	
	// horizontal placement flags: 4 = left, 1 = centre, 8 = right
	protected int gravity;

	// 0 = text drawn to the right of posX, otherwise to the left
	protected int alignment;

	// vertical placement flags: 16 = top, 2 = centre, 32 = bottom
	protected int anchor;
	
	// 0 = pressed, 1 = normal
	private int state;

	protected int normalColor;

	protected int focusColor;

	private int flags = 0;

	/**
	 * Set by a touch down inside and cleared by a touch up inside or a move outside. Key events
	 * never change it.
	 */
	private boolean pressed = false;

	private boolean enabled = true;
	
	private Task listener = null;

	/**
	 * The icon's vertical offset from posY, set by layout so that the icon's middle or bottom
	 * lines up with the text's.
	 */
	int imageOffsetY = 0;
	
	int textWidth;
	
	int textHeight;
	
	/**
	 * Text origin computed by layout; the icon is placed relative to it.
	 */
	int posX, posY;
	
	private Bitmap icon;
	
	private int iconPadding;
	
	public TextButton() {
		gravity = 1;
		
		anchor = 2;
		
		focusDrawable = null;
		
		idleDrawable = null;
		
		selectedDrawable = null;
		
		height = -1;
		
		state = 1;
		
		icon = null;
		
		iconPadding = 0;
	}

	@Override
	public final void draw(Canvas g) {

		g.save(Canvas.CLIP_SAVE_FLAG);
		g.clipRect(left, top, left + width, top + height);
		// With no text the icon shifts by half its width instead of all of it. A 40-pixel icon
		// with alignment 0 is drawn 20 plus iconPadding left of posX, rather than 40 plus
		// iconPadding.
		int iw = 1;
		int ioffset = 1;
		
		if (text == null || text.equals(""))
			iw = 2;

		// In state 0 a touch press draws the selected look, shifted one pixel down and one pixel
		// sideways (left when alignment is nonzero); otherwise it draws the focus look.
		if (pressed) {
			if (state == 0) {
				if (selectedDrawable != null) {
					selectedDrawable.draw(g);
				}
				
				if (alignment != 0)
					ioffset = -1;
								
				if ((text != null) && (text != "") && (font != null)) {
					font.drawRun(g, text, posX + ioffset, posY+1, focusColor, alignment);
				}

				if (icon != null) {
					
					g.drawBitmap(icon, posX + ioffset 
										+ (alignment == 0?(-icon.getWidth()/iw - iconPadding):(icon.getWidth()/iw + iconPadding)), 
										posY+1 + imageOffsetY, null);
				}
			}
			
			else {
				if (focusDrawable != null) {
					focusDrawable.draw(g);
				}
				if ((text != null) && (text != "") && (font != null)) {
					font.drawRun(g, text, posX, posY, focusColor, alignment);
				}

				if (icon != null) {
					g.drawBitmap(icon, posX + (alignment == 0?(-icon.getWidth()/iw - iconPadding):(icon.getWidth()/iw + iconPadding)), 
										posY + imageOffsetY, null);
				}
			}
		}

		else {
			
			// Without a touch press, state 0 comes only from a key press, and it draws the same
			// look as a touched button.
			if (state == 1) {
				if (idleDrawable != null) {
					idleDrawable.draw(g);
				}
				
				if ((text != null) && (text != "") && (font != null)) {
					font.drawRun(g, text, posX, posY, normalColor, alignment);
				}
				
				if (icon != null) {
					g.drawBitmap(icon, posX + (alignment == 0?(-icon.getWidth()/iw - iconPadding):(icon.getWidth()/iw + iconPadding)), 
										posY + imageOffsetY, null);
				}
			}
		
			if (state == 0) {
				if (selectedDrawable != null) {
					selectedDrawable.draw(g);
				}
				
				if (alignment != 0)
					ioffset = -1;
				
				if ((text != null) && (text != "") && (font != null)) {
					font.drawRun(g, text, posX + ioffset, posY+1, focusColor, alignment);
				}

				if (icon != null) {
					g.drawBitmap(icon, posX + ioffset + (alignment == 0?(-icon.getWidth()/iw - iconPadding):(icon.getWidth()/iw + iconPadding)), 
										posY+1 + imageOffsetY, null);
				}
			}
		}
		g.restore();
	}

	@Override
	public final void onTouchMove(int px, int py) {
		// Dragging outside cancels the press, so the later touch up no longer runs the listener.
		if (!ViewUtils.contains(px, py, left, top, width, height)) {
			state = 1;
			this.pressed = false;
		}
	}

	@Override
	public final void onKeyRepeat(int px, int py) {

	}

	@Override
	public final void onKeyPress(int event, int keyCode) {
		// Only DPAD_CENTER or ENTER arm the button.
		if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {

			state = 0;
		}

	}

	@Override
	public final void onKeyRelease(int keyModifier, int keyCode) {
		// A release without an armed state does nothing. The listener runs before state returns to
		// 1.
		if ((state == 0)
				&& (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
			if (listener != null) listener.run();
			
			state = 1;
			
		}
	}

	@Override
	public final void onTouchDown(int touchX, int touchY) {
		if (ViewUtils.contains(touchX, touchY, left, top, width, height)) {

			state = 0;

			this.pressed = true;

		}
	}

	@Override
	public final void onTouchUp(int touchX, int touchY) {
		// Runs the listener only if the press was not cancelled and ended inside, after resetting
		// the look.
		if (state == 0 && ViewUtils.contains(touchX, touchY, left, top, width, height)) {
			state = 1;
			
			this.pressed = false;
			
			if (listener != null) listener.run();	
		}

	}

	private void layout() {
		posX = left;

		posY = top;

		// Left gravity: with alignment 0, left 10 and a 16-pixel icon, posX is 26, which leaves
		// room for the icon drawn left of the text.
		if ((this.gravity & 4) != 0) {
			posX += (alignment == 0? 0: textWidth) + (icon != null && alignment == 0? icon.getWidth():0);
		} else if ((this.gravity & 1) != 0) {		
			// Centre gravity: width 200 and textWidth 60 with alignment 0 put posX at left plus
			// 70, so the text spans 70 to 130.
			posX += (width >> 1) + (alignment == 0? - (textWidth / 2): (textWidth / 2));
		} else if ((this.gravity & 8) != 0) {
			posX += width + (alignment == 0? -textWidth: 0) + (icon != null && alignment == 1? -icon.getWidth():0);
		}

		// vertical placement of the text and the icon
		this.imageOffsetY = 0;
		// Top anchor 16 leaves posY at top. Otherwise centre 2 is checked before bottom 32.
		if ((this.anchor & 16) == 0) {
			if ((anchor & 2) != 0) {
				// Example: height 48, textHeight 20 and a 16-pixel icon give posY at top plus 14
				// and imageOffsetY 2, which centres both at top plus 24.
				posY += (height >> 1) - (textHeight >> 1);
				this.imageOffsetY = (textHeight >> 1) - ((icon == null? 0: icon.getHeight()) >> 1);
			} else if ((this.anchor & 32) != 0) {
				posY += height - textHeight ;
				this.imageOffsetY = textHeight - (icon == null? 0: icon.getHeight());
			}
		}
	}

	public final void centerHorizontally() {
		this.gravity = 1;
		layout();
	}

	public final void centerVertically() {
		this.anchor = 2;
		layout();
	}

	public final void alignLeft() {
		this.alignment = 0;
		layout();
	}

	public final void resetNormalColor() {
		// Opaque white in ARGB.
		this.normalColor = 0xffffffff;
	}

	public final void setFocusColorDefault() {
		focusColor = 0xFF000000;
	}

	public final void setListener(Task listener) {
		this.listener = listener;
	}

	public final void setFont(BitmapFont textFont) {
		font = textFont;
		if (text != null) {
			textWidth = font.measureText(text);
		}
		textHeight = font.getTextHeight();
	}

	public final void setIdleDrawable(Sprite drawable) {
		idleDrawable = drawable;
		// Gives the drawable the current bounds, so it can be set before or after setPosition and
		// setSize.
		if (idleDrawable != null) {
			idleDrawable.setPosition(left, top);
			idleDrawable.setSize(width, height);
		}
	}

	public final void setSelectedDrawable(Sprite drawable) {
		selectedDrawable = drawable;
		if (selectedDrawable != null) {
			selectedDrawable.setPosition(left, top);
			selectedDrawable.setSize(width, height);
		}
	}

	public final void setFocusDrawable(Sprite drawable) {
		focusDrawable = drawable;
		if (focusDrawable != null) {
			focusDrawable.setPosition(left, top);
			focusDrawable.setSize(width, height);
		}
	}

	@Override
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		// Keeps the three drawables on the button's rectangle and recomputes the text origin.
		if (focusDrawable != null) focusDrawable.setPosition(left, top);
		if (idleDrawable != null) idleDrawable.setPosition(left, top);
		if (selectedDrawable != null) selectedDrawable.setPosition(left, top);
		layout();
	}

	@Override
	public final void setSize(int px, int py) {
		super.setSize(px, py);
		if (focusDrawable != null) focusDrawable.setSize(px, py);
		if (idleDrawable != null) idleDrawable.setSize(px, py);
		if (selectedDrawable != null) selectedDrawable.setSize(px, py);
		layout();
	}
	/**  
	 * 设置按钮文字
	 * @param text  文字   
	 */
	public final void setText(String text) {
		this.text = text;
		if (font != null) {
			// Without a font the text is stored unmeasured until setFont measures it.
			textWidth = text != null ? font.measureText(text) : 0;
			textHeight = font.getTextHeight();
			layout();
		}
	}
	
	public final void resetState() {
		this.state = 1;
	}
}
