// Stand-in for zhy Highlight (zhy.com.highlight): HighLight, the guide overlay; the code only
// declares a field of this type and never makes or calls one.
package zhy.com.highlight;

/**
 * Empty here, unlike the library's HighLight, which is built from a Context.
 */
public class HighLight {
}
