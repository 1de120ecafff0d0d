/*
 * Order response adding no fields to the inherited token, total and message.
 */
package com.caltanor.activity.demo.services.result;

public class CmOrder extends CmObject
{
}
