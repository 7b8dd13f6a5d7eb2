/*
 * Immutable pair of non-negative width and height with value equality, a hash and a text form such
 * as 3x4.
 */
package cn.zalmevex.zip.allround;

/**
 * 宽度和高度信息的面向对象容器。
 */
public final class Dimension {

	public final int width;

	public int getWidth() {
		return width;
	}

	public final int height;

	public int getHeight() {
		return height;
	}

	public Dimension(final int width, final int height) {
		// Negative sizes are rejected, while zero is allowed.
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException();
		}

		this.width = width;
		this.height = height;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Dimension) {
			final Dimension dim = (Dimension) obj;
			return width == dim.width && height == dim.height;
		}
		
		return false;
	}

	@Override
	public int hashCode() {
		// Example: 3x4 hashes to 3*32713+4 = 98143.
		return width * 32713 + height;
	}

	@Override
	public String toString() {
		return width + "x" + height;
	}
}
