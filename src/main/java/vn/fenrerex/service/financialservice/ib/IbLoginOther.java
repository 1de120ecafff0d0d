/*
 * Response whose model is a bare string, not a nested object.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbLoginOther extends IbObject {

	public String model;
}
