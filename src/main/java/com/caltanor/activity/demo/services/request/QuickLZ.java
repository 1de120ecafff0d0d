package com.caltanor.activity.demo.services.request;

/**
 * The QuickLZ decoder of services.common, under the name that the shop and news services import.
 */
public class QuickLZ extends services.common.QuickLZ {
}
