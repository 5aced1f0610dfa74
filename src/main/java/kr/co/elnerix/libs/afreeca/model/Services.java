/*
 * Groups the three service variants in a nested enum without behavior.
 */
package kr.co.elnerix.libs.afreeca.model;

public class Services {
	public enum ServiceType { AFREECA, AFREECA_LG, AFREECA_GLOBAL }
}
