/*
 * Response whose model is a plain string rather than an object.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbCheckContact extends IbObject {

	public String model;
}
