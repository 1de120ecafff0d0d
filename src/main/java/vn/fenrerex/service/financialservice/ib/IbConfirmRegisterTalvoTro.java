/*
 * Declares no fields of its own; only msg is read.
 */
package vn.fenrerex.service.financialservice.ib;

public class IbConfirmRegisterTalvoTro extends IbObject {
}
