// Stand-in for AMap's RegeocodeResult (map web service): reverse geocoding, which the app never asks for.
package com.amap.api.services.geocoder;

/**
 * Empty, unlike AMap's, which holds the RegeocodeAddress.
 */
public class RegeocodeResult {
}
