package cn.zalmevex.zip.allround;

import com.google.zxing.NotFoundException;

/**
 * Locates the four corners of a dark rectangular region by scanning outward
 * from the center of the image.
 */

@Deprecated
public final class FinderPatternDetector {
    public static final int MAX_SKIP = 32;
    public final BitGrid image;

    /**
     * @param image the bit matrix to search.
     */
    public FinderPatternDetector(BitGrid image) {
        this.image = image;
    }

    /**
     * Returns the first and last dark position of the run around the middle of
     * [start, end) along one row or column, bridging light gaps no longer than
     * maxSkip, or null if the run is empty.
     */
    public final int[] findPatternRange(int fixedOffset, int maxSkip, int start, int end, boolean xDir) {
        // The run is grown from the middle in both directions. A light gap is bridged only if a
        // dark position follows within maxSkip. For example, with maxSkip 4, light pixels 6 to 9
        // before a dark pixel at 5 are bridged.
        int center = (start + end) / 2;
        int patternStart = center;
        while (patternStart >= start) {
            if (xDir ? image.get(patternStart, fixedOffset) : image.get(fixedOffset, patternStart)) {
                patternStart--;
                continue;
            }
            int searchAt = patternStart;
            while (--searchAt >= start) {
                if (xDir ? image.get(searchAt, fixedOffset) : image.get(fixedOffset, searchAt)) {
                    break;
                }
            }
            if (searchAt < start || patternStart - searchAt > maxSkip) {
                break;
            }
            patternStart = searchAt;
        }
        // Both scans stop on a light position or just past a bound, so one step back gives the
        // last dark position on each side.
        int rangeStart = patternStart + 1;
        int patternEnd = center;
        while (patternEnd < end) {
            if (xDir ? image.get(patternEnd, fixedOffset) : image.get(fixedOffset, patternEnd)) {
                patternEnd++;
                continue;
            }
            int searchAt = patternEnd;
            while (++searchAt < end) {
                if (xDir ? image.get(searchAt, fixedOffset) : image.get(fixedOffset, searchAt)) {
                    break;
                }
            }
            if (searchAt >= end || searchAt - patternEnd > maxSkip) {
                break;
            }
            patternEnd = searchAt;
        }
        patternEnd--;
        // A span whose first and last positions are equal also gives null.
        if (patternEnd > rangeStart) {
            return new int[]{rangeStart, patternEnd};
        }
        return null;
    }


    public CornerPoint[] detect() throws NotFoundException {
        int height = image.getHeight();
        int width = image.getWidth();
        int centerY = height / 2;
        int centerX = width / 2;
        // Step sizes give roughly 256 scan lines across each dimension.
        int deltaY = Math.max(1, height / (MAX_SKIP * 8));
        // For example, width 640 gives 640 / 256 = 2, and anything narrower than 256 steps by 1.
        int deltaX = Math.max(1, width / (MAX_SKIP * 8));
        // The -1 and +1 widen each bound by one pixel, so the corner found last stays inside the
        // next search range.
        int minY = (int) findCorners(centerX, 0, 0, width, centerY, -deltaY, 0, height, centerX / 2).OooO0Oo() - 1;
        CornerPoint left = findCorners(centerX, -deltaX, 0, width, centerY, 0, minY, height, centerY / 2);
        int minX = (int) left.getX() - 1;
        CornerPoint right = findCorners(centerX, deltaX, minX, width, centerY, 0, minY, height, centerY / 2);
        int maxX = (int) right.getX() + 1;
        CornerPoint bottom = findCorners(centerX, 0, minX, maxX, centerY, deltaY, minY, height, centerX / 2);
        // Search the top corner again within the narrowed bounds.
        CornerPoint top = findCorners(centerX, 0, minX, maxX, centerY, -deltaY, minY,
                (int) bottom.getY() + 1, centerX / 4);
        // The corners are returned in the order top, left, right, bottom.
        return new CornerPoint[]{top, left, right, bottom};
    }


    /**
     * Walks from the center in steps of (deltaX, deltaY) until the dark run
     * ends and returns the corner at the last position where it was found.
     */
    public final CornerPoint findCorners(int centerX, int deltaX, int left, int right, int centerY,
                                         int deltaY, int top, int bottom, int maxWhiteRun)
            throws NotFoundException {
        int[] lastRange = null;
        int x = centerX;
        int y = centerY;
        // Leaving the bounds while the run is still present means no edge was found, and the
        // method throws.
        while (y < bottom && y >= top && x < right && x >= left) {
            int[] range;
            if (deltaX == 0) {
                range = findPatternRange(y, maxWhiteRun, left, right, true);
            } else {
                range = findPatternRange(x, maxWhiteRun, top, bottom, false);
            }
            if (range == null) {
                // An empty first scan line means the center is not on the region.
                if (lastRange == null) {
                    throw NotFoundException.getNotFoundInstance();
                }
                if (deltaX == 0) {
                    int lastY = y - deltaY;
                    // The corner is taken from the previous line. If that run straddles the
                    // center, the end chosen depends on the walking direction. Otherwise it is the
                    // end farther from the center.
                    if (lastRange[0] < centerX) {
                        if (lastRange[1] > centerX) {
                            return new CornerPoint(lastRange[deltaY > 0 ? 0 : 1], lastY);
                        }
                        return new CornerPoint(lastRange[0], lastY);
                    }
                    return new CornerPoint(lastRange[1], lastY);
                }
                // The same rule applies to vertical runs, using centerY and deltaX.
                int lastX = x - deltaX;
                if (lastRange[0] < centerY) {
                    if (lastRange[1] > centerY) {
                        return new CornerPoint(lastX, lastRange[deltaX < 0 ? 0 : 1]);
                    }
                    return new CornerPoint(lastX, lastRange[0]);
                }
                return new CornerPoint(lastX, lastRange[1]);
            }
            y += deltaY;
            x += deltaX;
            lastRange = range;
        }
        throw NotFoundException.getNotFoundInstance();
    }
}
