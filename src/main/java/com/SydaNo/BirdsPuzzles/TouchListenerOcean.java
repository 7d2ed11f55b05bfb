/*
 * Lets a puzzle piece be dragged with a finger and snapped into place. On touch-down it records
 * the finger's offset from the piece's layout margins and raises the piece. On move it sets the
 * margins from the finger position, clamped so the piece may hang partly past the layout edges. On
 * release near the piece's target it pins the piece there, locks it, moves it behind other pieces,
 * asks the activity to check for game over and plays a blink animation.
 */
package com.SydaNo.BirdsPuzzles;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TouchListenerOcean implements View.OnTouchListener {

	private float xDelta;//The X Value of your position relative to the current view's left
    private float yDelta;//The Y Value of your position relative to the current view's top
    int global_nr_rows= PuzzleActivityOcean.global_nr_rows;

	/**
	 * Used both as the animation's Context and to run the game-over check after each placement.
	 */
	private PuzzleActivityOcean activity;

	Animation animBlink;

	public TouchListenerOcean(PuzzleActivityOcean activity) {
		this.activity = activity;
	}

	public boolean onTouch(View view, MotionEvent motionEvent) {
		final float xCoord = motionEvent.getRawX(); //where the touch event has happened in pixels along the X axis, relatively to the top left hand of the screen
        final float yCoord = motionEvent.getRawY(); //where the touch event has happened in pixels along the Y axis, relatively to the top left hand of the screen
        // snapping tolerance: a tenth of the piece's diagonal
        double tol = Math.sqrt(Math.pow(view.getWidth(), 2) + Math.pow(view.getHeight(), 2)) / 10.0;
		PuzzlePieceOcean piece = (PuzzlePieceOcean) view;

		// Locked pieces skip all handling, but the event is still consumed by the return below.
		if(piece.canMove){
            piece.setScaleType(ImageView.ScaleType.MATRIX); //assigns the following matrix into the view image It specifies a static transformation matrix


			// The margins are the piece's position, so the cast needs the piece's parent to be a
			// RelativeLayout.
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch ( motionEvent.getAction() & MotionEvent.ACTION_MASK){ /* assign a specific action code */

                case MotionEvent.ACTION_DOWN:
                    // Keeping the finger-to-corner offset stops the piece from jumping so that its
                    // corner sits under the finger when dragging starts.
                    xDelta = xCoord - lParams.leftMargin;
                    yDelta = yCoord - lParams.topMargin;
                    // Raised so the dragged piece draws above the others.
                    piece.bringToFront();

                    break;
                case MotionEvent.ACTION_UP:
                    // Each axis is tested on its own against tol: for a 300x400 view tol is 50, so
                    // a drop 40 px right of and 30 px above the target snaps.
                    int x = StrictMath.abs(piece.xCoord-lParams.leftMargin);
                    int y = StrictMath.abs(piece.yCoord-lParams.topMargin);
                    // snap the piece into its place when dropped close enough
                    if (x<=tol && y<=tol){
                        lParams.leftMargin = piece.xCoord;
                        lParams.topMargin = piece.yCoord;
                        piece.setLayoutParams(lParams);
                        // From now on onTouch ignores this piece.
                        piece.canMove = false;

                        // Placed pieces go beneath loose ones, so loose pieces stay on top and can
                        // still be touched.
                        sendViewToBack(piece);
                        // Called after locking, so the check sees this piece as placed.
                        activity.checkGameOver();
                        animBlink = AnimationUtils.loadAnimation(activity, R.anim.blink);
                        piece.startAnimation(animBlink);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // keep the piece within the layout bounds

                    if (xCoord - xDelta >= -piece.pieceWidth*7/10) {
                        if (xCoord - xDelta <= (PuzzleActivityOcean.layWidth-piece.pieceWidth*3/10)) {
                            if (yCoord - yDelta <= (PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10)) {
                                if (yCoord - yDelta >= (0.0*piece.pieceHeight/10.0)) {
                                    lParams.leftMargin = (int) (xCoord - xDelta);
                                    lParams.topMargin = (int) (yCoord - yDelta);
                                    view.setLayoutParams(lParams);
                                } else {
                                    lParams.leftMargin = (int) (xCoord - xDelta);
                                    lParams.topMargin = (int) (0.0*piece.pieceHeight/10.0);
                                    view.setLayoutParams(lParams);
                                }
                            }else{
                                lParams.leftMargin = (int) (xCoord - xDelta);
                                lParams.topMargin = PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10;
                                view.setLayoutParams(lParams);
                            }
                        } else {
                            // The finger is past the right limit, so x is pinned there while y is
                            // still clamped.
                            lParams.leftMargin = PuzzleActivityOcean.layWidth-piece.pieceWidth*3/10;
                            if (yCoord - yDelta <= (PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10)) {
                                if (yCoord - yDelta >= (0.0*piece.pieceHeight/10.0)) {
                                    lParams.topMargin = (int) (yCoord - yDelta);
                                    view.setLayoutParams(lParams);
                                } else {
                                    lParams.topMargin = (int) (0.0*piece.pieceHeight/10.0);
                                    view.setLayoutParams(lParams);
                                }
                            }else{
                                lParams.topMargin = PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10;
                                view.setLayoutParams(lParams);
                            }
                        }
                    } else{
                        {
                            // The finger is past the left limit, so x is pinned there while y is
                            // still clamped.
                            lParams.leftMargin = -piece.pieceWidth*7/10;
                            if (yCoord - yDelta <= (PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10)) {
                                if (yCoord - yDelta >= (0.0*piece.pieceHeight/10.0)) {
                                    lParams.topMargin = (int) (yCoord - yDelta);
                                    view.setLayoutParams(lParams);
                                } else {
                                    lParams.topMargin = (int) (0.0*piece.pieceHeight/10.0);
                                    view.setLayoutParams(lParams);
                                }
                            }else{
                                lParams.topMargin = PuzzleActivityOcean.layHeight-piece.pieceHeight*7/10;
                                view.setLayoutParams(lParams);
                            }

                        }
                    }
                    break;
            }
        }
	// Returning true keeps this view receiving the rest of the gesture, including moves and the
	// release.
	return true;
	}

	/**
	 * Removing the child and re-adding it at index 0 makes the parent draw it first, behind its
	 * siblings. A child with no parent is left alone.
	 */
	public void sendViewToBack(final View child) {
		final ViewGroup parent = (ViewGroup)child.getParent();
		if (null != parent) {
			parent.removeView(child);
			parent.addView(child, 0);
		}
	}
}
