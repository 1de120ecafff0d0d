/*
 * Empty subclass, so only msg is parsed into it.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbConfirmTransaction extends IbObject {
}
