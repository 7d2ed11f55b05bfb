/*
 * Cuts the displayed picture into a square grid of pieces once the layout has been measured,
 * records each piece's home margins, and scatters the pieces at random spots with a touch listener
 * that gets this activity. checkGameOver shows a toast only when no piece is left movable.
 */
package com.SydaNo.BirdsPuzzles;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class PuzzleActivityOcean extends Activity {

	/**
	 * Static, so the grid size and the measured layout size are shared by every instance; with 3
	 * the puzzle has 9 pieces.
	 */
	static int global_nr_rows = 3;
	// size of the RelativeLayout that holds the pieces, set once it is measured
	static int layWidth;
	static int layHeight;

	ArrayList<PuzzlePieceOcean> pieces = new ArrayList<PuzzlePieceOcean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puzzle_ocean);
		final RelativeLayout layout = findViewById(R.id.layout);
		final ImageView imageView = findViewById(R.id.imageView);

		// runs after the first layout pass, when the sizes are known
		layout.post(new Runnable() {
			public void run() {
				layWidth = layout.getWidth();
				layHeight = layout.getHeight();
				splitImage(imageView);
				Random random = new Random();
				for (PuzzlePieceOcean piece : pieces) {
					RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(piece.pieceWidth, piece.pieceHeight);
					// nextInt excludes its bound, so each piece starts fully inside the layout;
					// the layout must be strictly wider and taller than a piece, since a bound of
					// zero or less makes nextInt throw.
					lParams.leftMargin = random.nextInt(layWidth - piece.pieceWidth);
					lParams.topMargin = random.nextInt(layHeight - piece.pieceHeight);
					piece.setOnTouchListener(new TouchListenerOcean(PuzzleActivityOcean.this));
					layout.addView(piece, lParams);
				}
			}
		});
	}

	// cuts the picture, at the size it is shown, into global_nr_rows x global_nr_rows pieces
	private void splitImage(ImageView imageView) {
		// Integer division drops the remainder: a 1000-pixel view with 3 rows gives 333-pixel
		// pieces and a 999-pixel scaled bitmap, so every crop below fits it exactly.
		int pieceWidth = imageView.getWidth() / global_nr_rows;
		int pieceHeight = imageView.getHeight() / global_nr_rows;
		Bitmap bitmap = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, pieceWidth * global_nr_rows, pieceHeight * global_nr_rows, true);

		for (int row = 0; row < global_nr_rows; row++) {
			for (int col = 0; col < global_nr_rows; col++) {
				PuzzlePieceOcean piece = new PuzzlePieceOcean(this);
				piece.setImageBitmap(Bitmap.createBitmap(scaledBitmap, col * pieceWidth, row * pieceHeight, pieceWidth, pieceHeight));
				piece.xCoord = imageView.getLeft() + col * pieceWidth;
				piece.yCoord = imageView.getTop() + row * pieceHeight;
				piece.pieceWidth = pieceWidth;
				piece.pieceHeight = pieceHeight;
				pieces.add(piece);
			}
		}
	}

	/**
	 * Returns at the first movable piece, so the toast shows only once every piece is locked, or
	 * at once if the list is empty.
	 */
	public void checkGameOver() {
		for (PuzzlePieceOcean piece : pieces) {
			if (piece.canMove) {
				return;
			}
		}
		Toast.makeText(this, R.string.game_over, Toast.LENGTH_LONG).show();
	}
}
