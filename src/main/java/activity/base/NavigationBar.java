/*
 * Holds the views of a navigation bar: its root view, an auto-shrinking title, and left and right
 * image buttons. All are public fields, with accessors for the two buttons.
 */
package activity.base;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import widget.TextViewAutoshrink;

public class NavigationBar {
	public View navigationView;
	public TextViewAutoshrink title;
	public ImageButton buttonLeft, buttonRight;

	public ImageView getButtonLeft() {
		return buttonLeft;
	}

	public void setButtonLeft(ImageButton buttonLeft) {
		this.buttonLeft = buttonLeft;
	}

	public ImageButton getButtonRight() {
		return buttonRight;
	}

	public void setButtonRight(ImageButton buttonRight) {
		this.buttonRight = buttonRight;
	}
}
