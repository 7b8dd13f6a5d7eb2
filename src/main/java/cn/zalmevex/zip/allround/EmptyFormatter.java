/*
 * Declares a FormatterBase subtype that adds nothing and inherits all behavior.
 */
package cn.zalmevex.zip.allround;

public class EmptyFormatter
    extends FormatterBase
{
}
