/* Stand-in for an AdAM SDK callback type with no methods (an outside ad service). */
package net.daum.adam.publisher;

public interface u {
}
