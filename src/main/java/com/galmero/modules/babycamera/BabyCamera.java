package com.galmero.modules.babycamera;

import org.json.JSONObject;

/**
 * A baby camera assigned to the guest ("babycamera/hotel/user/{hotel}/{user}"); the page reads
 * the camera's host (ipAddress, "host:port") from it.
 */
public class BabyCamera {

	Camera camera = new Camera();

	public BabyCamera() {

	}

	public BabyCamera(JSONObject obj) {
		setJSon(obj);
	}

	public Camera getCamera() {
		return camera;
	}

	private void setJSon(JSONObject obj) {
		try {
			camera = new Camera(obj.getJSONObject("camera"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The camera device itself.
	 */
	public static class Camera {
		public String ipAddress;

		public Camera() {

		}

		public Camera(JSONObject obj) {
			try {
				ipAddress = obj.getString("ipAddress");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
