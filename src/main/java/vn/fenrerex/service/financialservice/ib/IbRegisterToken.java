/*
 * Empty subclass; the response carries only msg.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbRegisterToken extends IbObject {
}
