package cn.zalmevex.zip.allround;

/**
 * Static class that describes PDF content syntax operators. This class contains the set of valid
 * operators as defined in the PDF specification.
 */
public final class PdfContentOperators {

    /**
     * The operator for "RG" which sets the stroking DeviceRGB colour.
     */
    public static final String STROKE_RGB_OLD = "RG";

    /**
     * The operator for "sc" which sets the non-stroking colour.
     */
    public static final String SET_NONSTROKE_COLOR = "sc";

    /**
     * The operator for "scn" which sets the non-stroking colour.
     */
    public static final String SET_NONSTROKE_COLOR_N = "scn";

    /**
     * The operator for "rg" which sets the non-stroking DeviceRGB colour.
     */
    public static final String NONSTROKE_RGB = "rg";

    /**
     * The operator for "g" which sets the non-stroking DeviceGray colour.
     */
    public static final String NONSTROKE_GRAY = "g";

    /**
     * The operator for "cs" which sets the non-stroking colour space.
     */
    public static final String NONSTROKE_COLORSPACE = "cs";

    /**
     * The operator for "k" which sets the non-stroking DeviceCMYK colour.
     */
    public static final String NONSTROKE_CMYK = "k";

    /**
     * The operator for "SC" which sets the stroking colour.
     */
    public static final String SET_STROKE_COLOR = "SC";

    /**
     * The operator for "SCN" which sets the stroking colour.
     */
    public static final String SET_STROKE_COLOR_N = "SCN";

    /**
     * The operator for "G" which sets the stroking DeviceGray colour.
     */
    public static final String STROKE_GRAY = "G";

    /**
     * The operator for "K" which sets the stroking DeviceCMYK colour.
     */
    public static final String STROKE_CMYK = "K";

    /**
     * The operator for "CS" which sets the stroking colour space.
     */
    public static final String STROKE_COLORSPACE = "CS";

    /**
     * The operator for "BMC" which starts a marked content sequence.
     */
    public static final String BEGIN_MARKED_CONTENT = "BMC";

    /**
     * The operator for "BDC" which starts a marked content sequence.
     */
    public static final String BEGIN_MARKED_CONTENT_DICT = "BDC";

    /**
     * The operator for "EMC" which ends a marked content sequence.
     */
    public static final String END_MARKED_CONTENT = "EMC";

    /**
     * The operator for "DP" which marks a point in a document.
     */
    public static final String MARK_POINT_DICT = "DP";

    /**
     * The operator for "Do" which draws an object (such as an image).
     */
    public static final String DO_XOBJECT = "Do";

    /**
     * The operator for "MP" which marks a point in a document.
     */
    public static final String MARK_POINT = "MP";

    /**
     * The operator for "cm" which changes the current transformation matrix.
     */
    public static final String CONCAT_MATRIX = "cm";

    /**
     * The operator for "J" which sets the line cap style.
     */
    public static final String SET_LINE_CAP = "J";

    /**
     * The operator for "q" which saves the graphics state.
     */
    public static final String SAVE_STATE = "q";

    /**
     * The operator for "Q" which restores the graphics state.
     */
    public static final String RESTORE_STATE = "Q";

    /**
     * The operator for "i", which sets the flatness tolerance. It takes one number from 0 to 100,
     * and 0 asks for the device default.
     */
    public static final String SET_FLATNESS = "i";

    /**
     * The operator for "gs" which specifies the graphics state parameters.
     */
    public static final String SET_GRAPHICS_STATE = "gs";

    /**
     * The operator for "j", which sets the line join style: 0 miter, 1 round, 2 bevel.
     */
    public static final String SET_LINE_JOIN = "j";

    /**
     * The operator for "d", which sets the dash array and phase. For example, "[3 2] 0 d" draws
     * 3-unit dashes with 2-unit gaps. It is unrelated to "d0" and "d1".
     */
    public static final String SET_LINE_DASH = "d";

    /**
     * The operator for "M", which sets the miter limit. Joins whose miter length exceeds this
     * multiple of the line width are bevelled instead. Case matters: "m" is move-to.
     */
    public static final String SET_MITER_LIMIT = "M";

    /**
     * The operator for "Tm", which sets both the text matrix and the text line matrix from six
     * operands. Unlike "cm", it replaces the matrix rather than concatenating.
     */
    public static final String SET_TEXT_MATRIX = "Tm";

    /**
     * The operator for "w" which sets the line width.
     */
    public static final String SET_LINE_WIDTH = "w";

    /**
     * The operator for "ri" which sets the rendering intent.
     */
    public static final String SET_RENDERING_INTENT = "ri";

    /**
     * The operator for "re" which draws a rectangle.
     */
    public static final String RECTANGLE = "re";

    /**
     * The operator for "y" which draws a curve.
     */
    public static final String CURVE_TO_V = "y";

    /**
     * The operator for "W*" which clips a path using the even-odd rule.
     */
    public static final String CLIP_EVEN_ODD = "W*";

    /**
     * The operator for "BI" which begins in-line image data.
     */
    public static final String BEGIN_INLINE_IMAGE = "BI";

    /**
     * The operator for "ID" which begins in-line image data.
     */
    public static final String INLINE_IMAGE_DATA = "ID";

    /**
     * The operator for "EI" which ends in-line image data.
     */
    public static final String END_INLINE_IMAGE = "EI";

    /**
     * The operator for "W" which clips a path using the non-zero winding number rule.
     */
    public static final String CLIP_NONZERO = "W";

    /**
     * The operator for "s" which closes and strokes a path.
     */
    public static final String CLOSE_STROKE = "s";

    /**
     * The operator for "b" which closes, fills, and strokes a path using the non-zero winding number
     * rule.
     */
    public static final String CLOSE_FILL_STROKE = "b";

    /**
     * The operator for "b*" which closes, fills, and strokes a path using the even-odd rule.
     */
    public static final String CLOSE_FILL_STROKE_EVEN_ODD = "b*";

    /**
     * The operator for "h" which closes a subpath.
     */
    public static final String CLOSE_PATH = "h";

    /**
     * The operator for "c" which draws a curve.
     */
    public static final String CURVE_TO = "c";

    /**
     * The operator for "f*" which fills a path using the even-odd rule.
     */
    public static final String FILL_EVEN_ODD = "f*";

    /**
     * The operator for "n" which ends a path without filling or stroking.
     */
    public static final String END_PATH = "n";

    /**
     * The operator for "v" which draws a curve.
     */
    public static final String CURVE_TO_INITIAL = "v";

    /**
     * The operator for "B*" which fills and strokes a path using the even-odd rule.
     */
    public static final String FILL_STROKE_EVEN_ODD = "B*";

    /**
     * The operator for "B" which fills and strokes a path using the non-zero winding number rule.
     */
    public static final String FILL_STROKE = "B";

    /**
     * The operator for "F" which fills a path using the non-zero winding number rule.
     */
    public static final String FILL = "F";

    /**
     * The operator for "l" which draws a line.
     */
    public static final String LINE_TO = "l";

    /**
     * The operator for "m" which moves the current point.
     */
    public static final String MOVE_TO = "m";

    /**
     * The operator for "sh" which fills the shape with a shading pattern
     */
    public static final String SHADING_FILL = "sh";

    /**
     * The operator for "S" which strokes a path.
     */
    public static final String STROKE = "S";

    /**
     * The operator for "BT" which begins text data.
     */
    public static final String BEGIN_TEXT = "BT";

    /**
     * The operator for "ET" which ends text data.
     */
    public static final String END_TEXT = "ET";

    /**
     * The operator for "Td" which moves to the start of the next line, offset from the start of the
     * current line.
     */
    public static final String MOVE_TEXT_POSITION = "Td";

    /**
     * The operator for "TD" which moves to the start of the next line, offset from the start of the
     * current line.
     */
    public static final String MOVE_TEXT_POSITION_SET_LEADING = "TD";

    /**
     * The operator for "T*" which moves to the start of the next line.
     */
    public static final String NEXT_LINE = "T*";

    /**
     * The operator for "Tf" which sets the font and font size of the current text state.
     */
    public static final String SET_FONT = "Tf";

    /**
     * The operator for "Tc", which sets character spacing, the extra space added after each glyph
     * in unscaled text space units. The default is 0.
     */
    public static final String SET_CHAR_SPACING = "Tc";

    /**
     * The operator for "Tz", which sets horizontal scaling as a percentage. 100 is normal width
     * and 50 halves glyph widths.
     */
    public static final String SET_HORIZONTAL_SCALING = "Tz";

    /**
     * The operator for "TL", which sets the text leading used by "T*", "'" and "\"". "TD" also
     * sets it, to the negated vertical offset.
     */
    public static final String SET_TEXT_LEADING = "TL";

    /**
     * The operator for "f", which fills a path using the non-zero winding number rule. PDF treats
     * it as equivalent to "F".
     */
    public static final String FILL_LEGACY = "f";

    /**
     * The operator for "Tw", which sets word spacing. It applies only to the single-byte character
     * code 32.
     */
    public static final String SET_WORD_SPACING = "Tw";

    /**
     * The operator for "Tj" which shows text.
     */
    public static final String SHOW_TEXT = "Tj";

    /**
     * The operator for "TJ" which shows text, allowing individual character positioning.
     */
    public static final String SHOW_TEXT_ARRAY = "TJ";

    /**
     * The operator for "'" which moves to the next line and shows text.
     */
    public static final String NEXT_LINE_SHOW_TEXT = "'";

    /**
     * The operator for "BX" which begins a compatibility section.
     */
    public static final String BEGIN_COMPATIBILITY = "BX";

    /**
     * The operator for "d1", which sets a Type 3 glyph's width and bounding box from six operands.
     * A glyph declared this way may not set colour.
     */
    public static final String SET_CHAR_WIDTH_BITMAP = "d1";

    /**
     * The operator for "\"" which moves to the next line and shows text.
     */
    public static final String NEXT_LINE_SET_SPACING_SHOW_TEXT = "\"";

    /**
     * The operator for "Tr" which sets the text rendering mode.
     */
    public static final String SET_TEXT_RENDERING_MODE = "Tr";

    /**
     * The operator for "EX" which ends a compatibility section.
     */
    public static final String END_COMPATIBILITY = "EX";

    /**
     * The operator for "d0", which sets a Type 3 glyph's width from two operands. Such a glyph may
     * set its own colour.
     */
    public static final String SET_CHAR_WIDTH = "d0";

    /**
     * The operator for "Ts" which sets the text rise.
     */
    public static final String SET_TEXT_RISE = "Ts";

}
