/* Stand-in of the XML editor's Author API (the host, served by no registry): only what the plug-in calls. */
package ro.sync.exml.view.graphics;

/**
 * A rectangle of the editor's view.
 */
public class Rectangle {

	/** Left edge */
	public int x;
	/** Top edge */
	public int y;
	/** Width */
	public int width;
	/** Height */
	public int height;

	/** Makes the rectangle. */
	public Rectangle(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
