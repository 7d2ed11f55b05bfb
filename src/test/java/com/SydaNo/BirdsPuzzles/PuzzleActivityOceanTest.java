/*
 * Starts the ocean puzzle under Robolectric and drives its pieces with synthetic touch events. The
 * tests check the starting layout, drag clamping, snapping near the home cell, and the game-over
 * toast. The helpers start every gesture at the piece's current margins, so only the offsets
 * matter.
 */
package com.SydaNo.BirdsPuzzles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityOceanTest {

	private PuzzleActivityOcean activity;
	private RelativeLayout layout;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(PuzzleActivityOcean.class);
		// Runs the Runnable posted in onCreate; without this the pieces are never built and the
		// list stays empty.
		shadowOf(Looper.getMainLooper()).idle();
		layout = activity.findViewById(R.id.layout);
	}

	private static RelativeLayout.LayoutParams params(PuzzlePieceOcean piece) {
		return (RelativeLayout.LayoutParams) piece.getLayoutParams();
	}

	private static void touch(PuzzlePieceOcean piece, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		piece.dispatchTouchEvent(event);
		event.recycle();
	}

	// drags the piece by (dx, dy) from its corner and drops it there
	private static void drag(PuzzlePieceOcean piece, int dx, int dy) {
		float x = params(piece).leftMargin, y = params(piece).topMargin;
		touch(piece, MotionEvent.ACTION_DOWN, x, y);
		touch(piece, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(piece, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	private static void dragTo(PuzzlePieceOcean piece, int left, int top) {
		// Turns a target position into an offset from the current margins, so the piece ends
		// exactly at (left, top).
		drag(piece, left - params(piece).leftMargin, top - params(piece).topMargin);
	}

	@Test
	public void opensWithEveryPieceInsideTheLayout() {
		int rows = PuzzleActivityOcean.global_nr_rows;
		assertEquals(rows * rows, activity.pieces.size());
		assertTrue(PuzzleActivityOcean.layWidth > 0 && PuzzleActivityOcean.layHeight > 0);
		for (PuzzlePieceOcean piece : activity.pieces) {
			assertSame(layout, piece.getParent());
			assertTrue(piece.canMove);
			// Assumes the image view spans the full layout width, so a piece is one third of it.
			assertEquals(PuzzleActivityOcean.layWidth / rows, piece.getWidth());
			RelativeLayout.LayoutParams lParams = params(piece);
			assertTrue(lParams.leftMargin >= 0 && lParams.leftMargin + piece.pieceWidth <= PuzzleActivityOcean.layWidth);
			assertTrue(lParams.topMargin >= 0 && lParams.topMargin + piece.pieceHeight <= PuzzleActivityOcean.layHeight);
		}
	}

	@Test
	public void dragFollowsTheFingerAndIsClampedAtTheEdges() {
		PuzzlePieceOcean piece = activity.pieces.get(8);
		dragTo(piece, 10, 20);
		// After dragTo the margins are (10, 20); moving the finger from (50, 50) to (80, 70)
		// shifts them by (30, 20), giving (40, 40).
		touch(piece, MotionEvent.ACTION_DOWN, 50, 50);
		touch(piece, MotionEvent.ACTION_MOVE, 80, 70);
		assertEquals(40, params(piece).leftMargin);
		assertEquals(40, params(piece).topMargin);

		// Clamped so at most 70% of the width may leave the right edge and 30% of the height the
		// bottom; for a 333-pixel piece, 333 * 3 / 10 = 99.
		touch(piece, MotionEvent.ACTION_MOVE, 100000, 100000);
		assertEquals(PuzzleActivityOcean.layWidth - piece.pieceWidth * 3 / 10, params(piece).leftMargin);
		assertEquals(PuzzleActivityOcean.layHeight - piece.pieceHeight * 7 / 10, params(piece).topMargin);

		// On the left 70% of the width may go off-screen, but the top margin stops at zero.
		touch(piece, MotionEvent.ACTION_MOVE, -100000, -100000);
		assertEquals(-piece.pieceWidth * 7 / 10, params(piece).leftMargin);
		assertEquals(0, params(piece).topMargin);
	}

	@Test
	public void dropNearItsPlaceSnapsAndLocksThePiece() {
		PuzzlePieceOcean piece = activity.pieces.get(4);
		dragTo(piece, piece.xCoord + 3, piece.yCoord - 3);
		assertEquals(piece.xCoord, params(piece).leftMargin);
		assertEquals(piece.yCoord, params(piece).topMargin);
		assertFalse(piece.canMove);
		// A snapped piece is moved to child index 0, drawing it beneath the loose pieces.
		assertEquals(0, layout.indexOfChild(piece));
		assertNotNull(piece.getAnimation());

		// A locked piece ignores further drags and stays at its home margins.
		drag(piece, 60, 60);
		assertEquals(piece.xCoord, params(piece).leftMargin);
		assertEquals(piece.yCoord, params(piece).topMargin);
	}

	@Test
	public void dropFarFromItsPlaceLeavesThePieceLoose() {
		PuzzlePieceOcean piece = activity.pieces.get(4);
		// Snap tolerance is a tenth of the piece diagonal: a 333 by 333 piece gives hypot 470.9,
		// so 47 pixels, well above the 4.2-pixel miss in the test before.
		int tol = (int) (Math.hypot(piece.getWidth(), piece.getHeight()) / 10.0);
		// One pixel past the tolerance, so the piece must stay where it was dropped.
		dragTo(piece, piece.xCoord + tol + 1, piece.yCoord);
		assertEquals(piece.xCoord + tol + 1, params(piece).leftMargin);
		assertEquals(piece.yCoord, params(piece).topMargin);
		assertTrue(piece.canMove);
	}

	@Test
	public void gameOverIsShownWhenTheLastPieceIsPlaced() {
		int last = activity.pieces.size() - 1;
		for (int i = 0; i < last; i++) {
			PuzzlePieceOcean piece = activity.pieces.get(i);
			dragTo(piece, piece.xCoord, piece.yCoord);
		}
		// With one piece still movable, no toast may have appeared yet.
		assertNull(ShadowToast.getLatestToast());

		PuzzlePieceOcean piece = activity.pieces.get(last);
		dragTo(piece, piece.xCoord, piece.yCoord);
		assertEquals(activity.getString(R.string.game_over), ShadowToast.getTextOfLatestToast());
	}
}
