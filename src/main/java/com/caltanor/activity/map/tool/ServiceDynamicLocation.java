/*
 * Runs periodic location sharing through static state. Start and stop requests first ask the
 * server to enable or disable the device, then start or stop MyServiceGPS and reset the tracking
 * flags. A one-minute CountDownTimer calls GetLocation, and its callback re-arms the timer. That
 * callback sends a fix to the server when it is the first one, or when it lies 100 to 1100 metres
 * from the last sent point, and reports the new point with a reverse-geocoded address to the
 * static listener. Token, deviceId, phone number, flags, last point, context and listener are
 * static fields shared by every caller, and the other methods save and read strings in one private
 * SharedPreferences file.
 */
package com.caltanor.activity.map.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.talvotro.activity.home.HomeTalvoTroActivity;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.client.VMHttpClient;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmDeviceInfo;
import com.caltanor.activity.video.ViewYouTube;

import common.VMLog;

import globals.MyLocation;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import widget.AlertDialog;

public class ServiceDynamicLocation {
	private static final String TAG = "ServiceDynamicLocation";
	/**
	 * Status values sent in the enable/disable request; 1 is also the value
	 * luuTrangThaiChoPhepXemViTri treats as allowed.
	 */
	public static final int ENABLE_DEVICE = 1;
	public static final int DISABLE_DEVICE = 0;
	/**
	 * Distances in metres that decide when a new fix is sent: it must be at least
	 * DISTANCE_SEND_SERVER and below MAX_DISTANCE_SEND_SERVER from the last sent point; larger
	 * jumps are dropped and do not move that point.
	 */
	public static final int MAX_DISTANCE_SEND_SERVER = 1100;
	public static final int DISTANCE_SEND_SERVER = 100;
	public static final String KEY_LUU_TRANG_THAI_CHO_PHEP_XEM_VI_TRI = "KEY_LUU_TRANG_THAI_CHO_PHEP_XEM_VI_TRI";
	/**
	 * Set from the first entry of the server's device list after an enable or disable request;
	 * checkCoThongTinThietBi reports whether it has been set.
	 */
	public static CmDeviceInfo.ObjectDeviceInFor ThongTinThietBiDinhVi;
	/**
	 * Last point sent to the server; null means the next fix is sent with no distance check, and
	 * both a stop and a failed start reset it to null.
	 */
	public static LatLng myLatLng;
	/**
	 * Refreshed from ManageSeed.getAccount by sendLocationToServer and also sent with the
	 * enable/disable requests.
	 */
	public static String phoneNumber;
	/**
	 * Token and deviceId go with every request; xoaToken nulls the token, and checkMustLogin
	 * treats a null or empty value as needing login.
	 */
	public static String token;
	public static String deviceId = "";
	/**
	 * True while tracking is on; set on a confirmed start and cleared on a stop or a failed start.
	 */
	public static boolean bStatusEnableFollow = false;
	/**
	 * Local copy of whether others may see the location; the request methods set it before the
	 * server answers and then overwrite it from the server's isEnabled value.
	 */
	public static boolean bStatusChoPhepXemViTri = false;
	/**
	 * Holds only the timer most recently created by StartWaitting, and that is the one a stop
	 * cancels.
	 */
	private static WaittingToGetLocationAndPushToServer waittingToGetLocationAndPushToServer;
	/**
	 * Volatile because location callbacks may read it from another thread; once a stop sets it,
	 * pending callbacks return without re-arming the timer, which ends the polling loop until the
	 * next start clears it.
	 */
	private static volatile boolean bDaDungTheoDoi = false;
	/**
	 * 60 000 ms between the end of one location request and the next.
	 */
	private static final int TIME_WAIT = 1 * 60 * 1000;
	/**
	 * Used by GetLocation and the server calls; GetLocation does nothing while it is null, and
	 * several methods fill it with a static fallback activity when it is empty.
	 */
	public static Activity context;
	public static IResultDynamicLocation listener;//neu co thay doi trang thai xem vi tri tu ben ngoai thi thong bao cho ben ngoai

	/**
	 * Timer whose only job is to call GetLocation when it expires; its one-second ticks do
	 * nothing.
	 */
	public static class WaittingToGetLocationAndPushToServer extends
			CountDownTimer {

		public WaittingToGetLocationAndPushToServer(long millisInFuture,
				long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Closes the polling loop: the location callback starts a new timer, which calls back
			// here again.
			GetLocation();
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	/**
	 * Outward result of StartGetLocationAndPushToSever and DestroyGetLocationAndPushToServer.
	 */
	public interface TrangThaiXemViTriTuBenNgoaiListener {
		public void TrangThaiXemViTriTuBenNgoaiListener_OK();

		public void TrangThaiXemViTriTuBenNgoaiListener_FALSE();
	}

	/**
	 * Asks the server to disable location viewing and stops tracking locally whatever the answer.
	 * On failure it also shows a toast, marks viewing as still allowed and reports FALSE; on
	 * success the caller's listener receives nothing.
	 */
	public static void DestroyGetLocationAndPushToServer(final Context context,
			final TrangThaiXemViTriTuBenNgoaiListener listener) {
		setChoPhepXemViTriNguoiKhac(context, false,
				new TrangThaiXemViTriListener() {

					@Override
					public void TrangThaiXemViTriListener_OK() {
						DestroyGetLocationAndPushToServerKhongcanHoi(context);
					}

					@Override
					public void TrangThaiXemViTriListener_FALSE() {
						if (context != null)
							Toast.makeText(
									context,
									context.getString(R.string.place_register_khong_thay_doi_duoc_trang_thai),
									Toast.LENGTH_SHORT).show();
						DestroyGetLocationAndPushToServerKhongcanHoi(context);
						// The disable was not confirmed, so the local flag is set back to allowed
						// even though tracking has stopped.
						bStatusChoPhepXemViTri = true;// reset lai gia tri bat

						if (listener != null)
							listener.TrangThaiXemViTriTuBenNgoaiListener_FALSE();
					}
				});

	}

	/**
	 * Stops tracking without a server call: cancels the current timer, forgets the last sent point
	 * so a later start sends its first fix at once, sets the flag that silences pending callbacks,
	 * and stops MyServiceGPS when a context is given.
	 */
	public static void DestroyGetLocationAndPushToServerKhongcanHoi(
			Context context) {
		if (waittingToGetLocationAndPushToServer != null) {
			try {
				waittingToGetLocationAndPushToServer.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		myLatLng = null;
		bStatusEnableFollow = false;
		bDaDungTheoDoi = true;
		// dung service cap do tuong doi
		if (context != null) {
			context.stopService(new Intent(context, MyServiceGPS.class));
		}

	}

	/**
	 * Asks the server to enable location viewing. Only on confirmation does it set the flags,
	 * notify the caller and start the service; on any failure it clears the tracking state, shows
	 * a toast and reports FALSE.
	 */
	public static void StartGetLocationAndPushToSever(final Context context,
			final TrangThaiXemViTriTuBenNgoaiListener listener) {

		setChoPhepXemViTriNguoiKhac(context, true,
				new TrangThaiXemViTriListener() {

					@Override
					public void TrangThaiXemViTriListener_OK() {
						bStatusEnableFollow = true;
						bStatusChoPhepXemViTri = true;
						if (listener != null)
							listener.TrangThaiXemViTriTuBenNgoaiListener_OK();
						// The caller is told OK before the service is started.
						StartGetLocationAndPushToSeverKhongCanHoi(context);
					}

					@Override
					public void TrangThaiXemViTriListener_FALSE() {
						myLatLng = null;
						bStatusEnableFollow = false;
						bStatusChoPhepXemViTri = false;// reset lai gia tri neu
														// khong bat thanh cong
						if (context != null)
							Toast.makeText(
									context,
									context.getString(R.string.place_register_khong_thay_doi_duoc_trang_thai),
									Toast.LENGTH_SHORT).show();
						if (listener != null)
							listener.TrangThaiXemViTriTuBenNgoaiListener_FALSE();
					}
				});

	}

	/**
	 * Starts tracking without a server call; a null context does nothing and leaves every flag
	 * unchanged.
	 */
	public static void StartGetLocationAndPushToSeverKhongCanHoi(Context context) {

		if (context != null) {
			// set gia tri bat dinh vi
			ServiceDynamicLocation.luuToken(context,
					ServiceDynamicLocation.token);
			ServiceDynamicLocation.luuDeviceId(context,
					ServiceDynamicLocation.deviceId);

			// Cleared before the service starts so that location callbacks from this run are not
			// ignored.
			bDaDungTheoDoi = false;
			context.startService(new Intent(context, MyServiceGPS.class));
			bStatusEnableFollow = true;
		}

	}

	/**
	 * Each call creates and starts a fresh timer and replaces the held reference.
	 */
	public static void StartWaitting() {
		waittingToGetLocationAndPushToServer = new WaittingToGetLocationAndPushToServer(
				TIME_WAIT, 1000);
		waittingToGetLocationAndPushToServer.start();
	}

	/**
	 * Requests one fix through MyLocation with the static context. The callback decides whether to
	 * send the fix and re-arms the timer, so a single call keeps the minute-by-minute loop running
	 * until a stop.
	 */
	public static void GetLocation() {
		if (context != null) {
			MyLocation.LocationResult locationResult = new MyLocation.LocationResult() {

				@Override
				public void startFindLocation() {

				}

				@Override
				public void gotLocation(Location location) {
					// A fix that arrives after a stop is dropped without re-arming the timer.
					if (bDaDungTheoDoi)
						return;
					if (location != null) {
						double lati = location.getLatitude();
						double longi = location.getLongitude();

						LatLng latLng = new LatLng(lati, longi);
						// send current location to server
						StartWaitting();
						// The first fix after a start is sent without notifying the listener.
						if (myLatLng == null) {
							myLatLng = new LatLng(lati, longi);
							sendLocationToServer(lati, longi);
						} else {
							// Example: a move of 0.001° latitude is about 111 m, inside [100,
							// 1100), so it is sent and becomes the new reference; a move of 0.01°
							// is about 1111 m and is ignored, leaving the old reference in place.
							double di = distance(latLng, myLatLng);
							if (di >= DISTANCE_SEND_SERVER
									&& di < MAX_DISTANCE_SEND_SERVER) {
								myLatLng = new LatLng(lati, longi);
								sendLocationToServer(lati, longi);
								if (listener != null)
									listener.IResultDynamicLocation_ToaDoMoi(
											lati, longi,
											getAddressFromLocation(context,
													lati, longi));
							}
						}
					}

				}

				@Override
				public void disbale() {
					if (bDaDungTheoDoi)
						return;
					StartWaitting();// khong co location cung van wait xem sao
				}
			};
			MyLocation myLocation = new MyLocation();
			myLocation.getLocation(context, locationResult);
		}
	}

	/**
	 * Builds a readable address from the platform Geocoder first and, when that yields nothing,
	 * from getReverseGeoCoding; any failure on the second path gives an empty string.
	 */
	public static String getAddressFromLocation(Context context, double lati,
			double longi) {

		String kq = getCompleteAddressString(context, lati, longi);
		if (kq == null || kq.length() < 1) {
			kq = "";
			try {
				getReverseGeoCoding geocoding = new getReverseGeoCoding();
				geocoding.getAddress(lati, longi);
				StringBuilder ad = new StringBuilder("");

				// Parts are joined with ', ' only after a part that is already present. For
				// example, address1 '12 Main', county 'Y District' and city 'Z' give '12 Main, Y ,
				// Z' once 'District' is removed.
				if (geocoding.getAddress1() != null) {
					if (ad.toString().length() > 0) {
						ad.append(", ");
					}
					ad.append(geocoding.getAddress1());
				}

				// Address2 is added only when address1 is also present and differs from it
				// ignoring case, so a null address1 drops address2 too.
				if (geocoding.getAddress2() != null
						&& geocoding.getAddress1() != null
						&& geocoding.getAddress2().equalsIgnoreCase(geocoding.getAddress1()) == false) {
					if (ad.toString().length() > 0) {
						ad.append(", ");
					}
					ad.append(geocoding.getAddress2());
				}

				if (geocoding.getCounty() != null) {
					if (ad.toString().length() > 0) {
						ad.append(", ");
					}
					ad.append(geocoding.getCounty().replace("District", "")
							.replace("province", ""));
				}

				if (geocoding.getCity() != null) {
					if (ad.toString().length() > 0) {
						ad.append(", ");
					}
					ad.append(geocoding.getCity());
				}
				
				kq = ad.toString().replace("District", "").replace("province", "");
			} catch (Exception e) {
			}
		} else {
			// Only 'District' is removed on the Geocoder path.
			kq = kq.replace("District", "");
		}
		return kq;

	}

	/**
	 * Falls back to a static activity when no context is given; only the first of up to 100
	 * results is used, and an IOException or an empty result gives ''.
	 */
	private static String getCompleteAddressString(Context context,
			double LATITUDE, double LONGITUDE) {

		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			try {
				Geocoder gcd = new Geocoder(context, Locale.ENGLISH);
				List<Address> addresses = gcd.getFromLocation(LATITUDE,
						LONGITUDE, 100);

				if (addresses != null && addresses.size() > 0) {

					StringBuilder ad = new StringBuilder("");

					if (addresses.get(0).getFeatureName() != null) {
						if (ad.toString().length() > 0) {
							ad.append(", ");
						}
						ad.append(addresses.get(0).getFeatureName());
					}

					// The thoroughfare appears only when a feature name exists and differs from
					// it. Feature '12' with thoroughfare 'Main St' gives '12, Main St', while
					// feature 'Main St' with the same thoroughfare gives 'Main St' once.
					if (addresses.get(0).getThoroughfare() != null
							&& addresses.get(0).getFeatureName() != null
							&& addresses.get(0).getFeatureName()
									.equalsIgnoreCase(
											addresses.get(0).getThoroughfare()) == false) {
						if (ad.toString().length() > 0) {
							ad.append(", ");
						}
						ad.append(addresses.get(0).getThoroughfare());
					}

					if (addresses.get(0).getSubAdminArea() != null) {
						if (ad.toString().length() > 0) {
							ad.append(", ");
						}
						ad.append(addresses.get(0).getSubAdminArea());
					}
					if (addresses.get(0).getAdminArea() != null) {
						if (ad.toString().length() > 0) {
							ad.append(", ");
						}
						ad.append(addresses.get(0).getAdminArea()
								.replace("District", ""));
					}

					return ad.toString();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Haversine great-circle distance in metres with a radius of 6 366 000 m: for points 0.001° of
	 * latitude apart, dLat is about 1.745e-5 rad, c equals dLat, and the result is about 111 m.
	 */
	public static double distance(LatLng StartP, LatLng EndP) {
		double lat1 = StartP.latitude;
		double lat2 = EndP.latitude;
		double lon1 = StartP.longitude;
		double lon2 = EndP.longitude;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		double distanceInMeters = 6366000 * c;
		return distanceInMeters;
	}

	/**
	 * Sends one point with the static deviceId and token and a phone number read fresh from
	 * ManageSeed; nothing is sent when no context or account is available, and the server's reply
	 * is ignored.
	 */
	private static void sendLocationToServer(double lati, double longi) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		phoneNumber = ManageSeed.getAccount(context);
		if (context != null && phoneNumber != null) {
			DynamicPlaceServiceSecurity.InsertLocationInput input = new DynamicPlaceServiceSecurity.InsertLocationInput();
			input.deviceId = deviceId;
			input.latitude = lati;
			input.longitude = longi;
			input.phoneNumber = phoneNumber;
			input.userToken = token;
			VMDCommercialService commercialService = new VMDCommercialService(
					context, new VMCommercialServiceHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {

						}
					});
			commercialService.insertLocation(context, input);

		}
	}

	/**
	 * Result of the callback overload of setChoPhepXemViTriNguoiKhac: OK only when the server
	 * returns a non-null first device entry, FALSE from each error handler.
	 */
	public static interface TrangThaiXemViTriListener {
		public void TrangThaiXemViTriListener_OK();

		public void TrangThaiXemViTriListener_FALSE();
	}

	/**
	 * Sends the enable/disable request and reports through the static listener rather than a
	 * per-call one. The local flag keeps the requested value if the request fails, and an empty
	 * device list from the server produces no notification.
	 */
	public static void setChoPhepXemViTriNguoiKhac(final Activity context,
			boolean bstatus) {
		bStatusChoPhepXemViTri = bstatus;
		if (context != null) {
			DynamicPlaceServiceSecurity.TatBatThietBiInput input = new DynamicPlaceServiceSecurity.TatBatThietBiInput();
			input.deviceId = deviceId;
			input.phoneNumber = phoneNumber;
			input.userToken = token;
			if (bStatusChoPhepXemViTri == true)
				input.status = ENABLE_DEVICE;
			else
				input.status = DISABLE_DEVICE;

			// Keeps the flag equal to the requested status until the server's isEnabled replaces
			// it.
			luuTrangThaiChoPhepXemViTri(input.status);

			VMDCommercialService commercialService = new VMDCommercialService(
					context, new VMCommercialServiceHandle() {

						@Override
						public void onComplete(Object data, boolean isSusccess) {
							if (isSusccess == true) {
								CmDeviceInfo tmp = (CmDeviceInfo) data;
								if (tmp != null && tmp.list != null
										&& tmp.list.size() > 0) {
									// The first device entry becomes the shared device info; a
									// null entry clears the saved token instead.
									ThongTinThietBiDinhVi = tmp.list.get(0);
									if (ThongTinThietBiDinhVi != null) {
										luuTrangThaiChoPhepXemViTri(ThongTinThietBiDinhVi.isEnabled);
										if (listener != null)
											listener.IResultDynamicLocation_thayDoiTrangThaiXemViTriOK();
									}

									else
										xoaToken(context);
								}
							} else {
								if (listener != null)
									listener.IResultDynamicLocation_thayDoiTrangThaiXemViTriFalse();
							}
						}
					});
			commercialService.tatBatThietBi(context, input);
		}

	}

	/**
	 * Sends the same request as the other overload but through DynamicPlaceServiceSecurity, whose
	 * handlers route results to listenerTrangThai; a reply that is not a CmDeviceInfo, or that has
	 * a null first entry, clears the token and reports FALSE.
	 */
	public static void setChoPhepXemViTriNguoiKhac(final Context context,
			boolean bstatus, final TrangThaiXemViTriListener listenerTrangThai) {
		bStatusChoPhepXemViTri = bstatus;
		if (context != null) {
			DynamicPlaceServiceSecurity.TatBatThietBiInput input = new DynamicPlaceServiceSecurity.TatBatThietBiInput();
			input.deviceId = deviceId;
			input.phoneNumber = phoneNumber;
			input.userToken = token;
			if (bStatusChoPhepXemViTri == true)
				input.status = ENABLE_DEVICE;
			else
				input.status = DISABLE_DEVICE;

			luuTrangThaiChoPhepXemViTri(input.status);

			DynamicPlaceServiceSecurity commercialService = new DynamicPlaceServiceSecurity(
					new VMHttpClient.ServiceListener() {

						@Override
						public void handleTimeOut() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleThietBiDaTonTai() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleThietBiDaHetHan() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						// Replies are handled in handleResponse, so nothing happens here.
						@Override
						public void handleThanhCong(Object data) {

						}

						@Override
						public void handleServerErr() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleSaiTokenCho1Phut() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleResponse(Object data) {

							try {
								CmDeviceInfo tmp = (CmDeviceInfo) data;
								// An empty or missing list reports neither OK nor FALSE, so the
								// caller's callbacks do not run for it.
								if (tmp != null && tmp.list != null
										&& tmp.list.size() > 0) {
									ThongTinThietBiDinhVi = tmp.list.get(0);
									if (ThongTinThietBiDinhVi != null) {
										luuTrangThaiChoPhepXemViTri(ThongTinThietBiDinhVi.isEnabled);
										if (listenerTrangThai != null)
											listenerTrangThai
													.TrangThaiXemViTriListener_OK();
									}

									else {
										xoaToken(context);
										if (listenerTrangThai != null)
											listenerTrangThai
													.TrangThaiXemViTriListener_FALSE();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								xoaToken(context);
								if (listenerTrangThai != null)
									listenerTrangThai
											.TrangThaiXemViTriListener_FALSE();
							}

						}

						@Override
						public void handleNetworkFailed() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleError(Object data) {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

						@Override
						public void handleAccessDenied() {
							if (listenerTrangThai != null)
								listenerTrangThai.TrangThaiXemViTriListener_FALSE();
						}

					});
			commercialService.tatBatThietBi(context, input);
		}

	}

	/**
	 * Maps the server status to the flag: 1 means allowed, and any other value, such as 0 or 2,
	 * means not allowed.
	 */
	public static void luuTrangThaiChoPhepXemViTri(int nTrangThai) {
		if (nTrangThai == 1)
			bStatusChoPhepXemViTri = true;
		else
			bStatusChoPhepXemViTri = false;
	}

	public static boolean getTrangThaiChoPhepXemViTri() {
		return bStatusChoPhepXemViTri;
	}

	/**
	 * Returns false when no seed is stored. The alert then opens HomeTalvoTroActivity on dismiss,
	 * whether or not the user pressed OK.
	 */
	public static boolean checkSeed(final Activity context) {
		String seedCheck = ManageSeed.getSeedStarFromText(context);
		if (seedCheck == null || seedCheck.length() == 0) {
			AlertDialog.alert(
					context,
					context.getString(R.string.place_register_khong_co_seed_token),
					new AlertDialog.AlertDialogListener() {

						@Override
						public void onDismiss(boolean isOk) {
							context.startActivity(new Intent(context,
									HomeTalvoTroActivity.class));
						}
					});

			return false;
		}
		return true;// co seed token
	}

	/**
	 * Login is needed when either token or deviceId is null or empty; the log masks a present
	 * token as '***' but prints deviceId as it is.
	 */
	public static boolean checkMustLogin(Activity activity) {
		if (token == null || token.length() == 0 || deviceId == null
				|| deviceId.length() < 1) {
			VMLog.e(TAG, "token="
					+ (token == null || token.length() == 0 ? "empty" : "***")
					+ "\ndeviceId=" + deviceId);
			return true;
		} // phai login lai
		return false;
	}

	/**
	 * Checks only the token, so an empty deviceId still passes.
	 */
	public static boolean checkMustLoginIfNoToken() {
		if (token == null || token.length() == 0) {
			return true;
		} // phai login lai
		return false;
	}

	/**
	 * Stores the choice as '1' or '0' in the same private preference file as the other values;
	 * commit writes synchronously.
	 */
	public static void luuTrangThaiXemViTriNguoiKhac(Context context,
			boolean status) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			if (status)
				sharedPreferences
						.edit()
						.putString(
								"REMEMBER_TRANG_THAI_XEM_VI_TRI_NGUOI_KHAC",
								"1").commit();
			else
				sharedPreferences
						.edit()
						.putString(
								"REMEMBER_TRANG_THAI_XEM_VI_TRI_NGUOI_KHAC",
								"0").commit();
		}
	}

	/**
	 * A missing key reads as '' and so as false; only '1' gives true.
	 */
	public static boolean getTrangThaiXemViTriNguoiKhac(Context context) {
		boolean kq = false;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			String result = sharedPreferences.getString(
					"REMEMBER_TRANG_THAI_XEM_VI_TRI_NGUOI_KHAC", "");
			if (result != null) {
				if (result.equals("1") == true)
					kq = true;
				else
					kq = false;
			}
		}
		return kq;
	}

	// lưu
	public static void luuDeviceId(Context context) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			sharedPreferences
					.edit()
					.putString("REMEMBER_TIME_SAVE_DEVICE_ID_DYNAMIC_LOCATION",
							deviceId).commit();
		}
	}

	/**
	 * Stored as 'lat;lng' text: 10.5 and 106.7 become '10.5;106.7', which getLuuLatLng splits
	 * back.
	 */
	public static void luuLatLng(Context context, double lati, double longi) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			sharedPreferences
					.edit()
					.putString(
							"REMEMBER_TIME_LAT_LNG_DYNAMIC_LOCATION",
							"" + lati
									+ ";"
									+ longi).commit();
		}
	}

	public static void luuTrangThaiPhatDinhVi(Context context, boolean status) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			if (status)
				sharedPreferences
						.edit()
						.putString("REMEMBER_TRANG_THAI_PHAT_DINH_VI", "1")
						.commit();
			else
				sharedPreferences
						.edit()
						.putString("REMEMBER_TRANG_THAI_PHAT_DINH_VI", "0")
						.commit();
		}
	}

	public static void luuTrangThaiChoXemDinhVi(Context context, boolean status) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			if (status)
				sharedPreferences
						.edit()
						.putString("REMEMBER_TRANG_THAI_CHO_XEM_DINH_VI", "1")
						.commit();
			else
				sharedPreferences
						.edit()
						.putString("REMEMBER_TRANG_THAI_CHO_XEM_DINH_VI", "0")
						.commit();
		}
	}

	public static void luuDeviceId(Context context, String deviceId) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			sharedPreferences
					.edit()
					.putString("REMEMBER_DEVICE_ID_DYNAMIC_LOCATION", deviceId)
					.commit();
		}
	}

	/**
	 * Uses the static context and fills it with the fallback activity when it is empty. A missing
	 * value defaults to '0;0', and text without two numeric parts, such as '10.5', throws inside
	 * the try and leaves (0, 0).
	 */
	public static LatLng getLuuLatLng() {
		LatLng latLng = new LatLng(0, 0);
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			String result = sharedPreferences.getString(
					"REMEMBER_TIME_LAT_LNG_DYNAMIC_LOCATION", "0;0");
			if (result != null) {
				try {
					String[] kq = result.split(";");
					latLng = new LatLng(Double.parseDouble(kq[0]),
							Double.parseDouble(kq[1]));
				} catch (Exception e) {
				}
			}
		}
		return latLng;
	}

	/**
	 * Parses the same way as the no-argument version but with the given context and no fallback; a
	 * null context returns (0, 0).
	 */
	public static LatLng getLuuLatLng(Context context) {
		LatLng latLng = new LatLng(0, 0);
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			String result = sharedPreferences.getString(
					"REMEMBER_TIME_LAT_LNG_DYNAMIC_LOCATION", "0;0");
			if (result != null) {
				try {
					String[] kq = result.split(";");
					latLng = new LatLng(Double.parseDouble(kq[0]),
							Double.parseDouble(kq[1]));
				} catch (Exception e) {
				}
			}
		}
		return latLng;
	}

	/**
	 * Reads the value written by luuDeviceId(Context, String); a null context or a missing key
	 * gives ''.
	 */
	public static String getDeviceId(Context context) {
		String result = "";
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			result = sharedPreferences.getString(
					"REMEMBER_DEVICE_ID_DYNAMIC_LOCATION", "");
			if (result == null)
				result = "";
		}
		return result;
	}

	/**
	 * Only a stored '1' gives true; a missing key or '0' gives false.
	 */
	public static boolean getTrangThaiPhatDinhVi(Context context) {
		boolean kq = false;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			String result = sharedPreferences.getString(
					"REMEMBER_TRANG_THAI_PHAT_DINH_VI", "");
			if (result != null) {
				if (result.equals("1") == true)
					kq = true;
			}
		}
		return kq;
	}

	public static boolean getTrangThaiXemDinhVi(Context context) {
		boolean kq = false;
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			String result = sharedPreferences.getString(
					"REMEMBER_TRANG_THAI_CHO_XEM_DINH_VI", "");
			if (result != null) {
				if (result.equals("1") == true)
					kq = true;
			}
		}
		return kq;
	}

	/**
	 * Logs only whether the token is empty, never its value.
	 */
	public static void luuToken(Context context, String token) {
		if (context == null)
			context = ViewYouTube.youTubeBaseActivity;
		VMLog.e(TAG, "luu token:"
				+ (token == null || token.length() == 0 ? "empty" : "***"));
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			sharedPreferences
					.edit()
					.putString("REMEMBER_TOKEN_DYNAMIC_LOCATION", token)
					.commit();
		}
	}

	/**
	 * Returns '' when no context is given or nothing is stored, so callers can test length instead
	 * of null.
	 */
	public static String getToken(Context context) {
		String result = "";
		if (context != null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("cynelin share preference",
							Context.MODE_PRIVATE);
			result = sharedPreferences.getString(
					"REMEMBER_TOKEN_DYNAMIC_LOCATION", "");
			if (result == null)
				result = "";
		}
		return result;
	}

	public static boolean checkCoThongTinThietBi() {
		if (ThongTinThietBiDinhVi == null)
			return false;
		return true;
	}

	public static boolean checkCoDeviceId() {
		if (deviceId == null || deviceId.length() < 1)
			return false;
		return true;
	}

	/**
	 * Clears both copies: the static token becomes null and the saved one becomes ''.
	 */
	public static void xoaToken(Context context) {
		token = null;
		luuToken(context, "");
	}

}
