package com.SydaNo.BirdsPuzzles;

import android.content.Context;
import android.widget.ImageView;

public class PuzzlePieceOcean extends ImageView {

	public boolean canMove = true;
	// leftMargin and topMargin of the piece's place in the puzzle's RelativeLayout
	public int xCoord;
	public int yCoord;
	public int pieceWidth;
	public int pieceHeight;

	public PuzzlePieceOcean(Context context) {
		super(context);
	}
}
