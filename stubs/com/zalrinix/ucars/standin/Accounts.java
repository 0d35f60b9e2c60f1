/*
 * Part of the stand-in server (see StandInServer): device tokens, login, SMS codes, passenger
 * registration and the driver's password reset.
 */
package com.zalrinix.ucars.standin;

import com.zalrinix.ucars.entity.Driver;
import com.zalrinix.ucars.entity.Passenger;
import com.zalrinix.ucars.entity.User;
import com.zalrinix.ucars.standin.StandInServer.Refusal;
import com.zalrinix.ucars.standin.StandInServer.Session;

import java.util.Map;
import java.util.UUID;

class Accounts {

	static void register(StandInServer s) {
		for (String side : new String[] { "pa", "dr" }) {
			s.route("/api/" + side + "/account/token", call -> {
				String token = UUID.randomUUID().toString();
				s.sessions.put(token, new Session(side));
				return token;
			});
		}
		s.route("/api/pa/account/login", call -> login(s, call, s.passengers));
		s.route("/api/dr/account/login", call -> login(s, call, s.drivers));
		s.route("/api/shared/common/VerifyCode", call -> {
			s.newCode(call.param("mobile"));
			return null;
		});
		s.route("/api/pa/account/register", call -> {
			String mobile = call.param("mobile");
			if (s.findByMobile(s.passengers, mobile) != null) {
				throw new Refusal("该手机号已注册");
			}
			String password = call.param("password");
			s.useCode(mobile, call.param("verifyCode", null));
			Passenger passenger = new Passenger();
			passenger.setId(s.newId());
			passenger.setUserName(call.param("name", mobile));
			passenger.setMobile(mobile);
			s.passengers.put(passenger.getId(), passenger);
			s.passwords.put(passenger.getId(), password);
			return passenger;
		});
		s.route("/api/dr/Account/ResetPassword", call -> {
			String mobile = call.param("mobile");
			User driver = s.findByMobile(s.drivers, mobile);
			if (driver == null) {
				throw new Refusal("该手机号未注册");
			}
			String password = call.param("password");
			s.useCode(mobile, call.param("verifyCode", null));
			s.passwords.put(driver.getId(), password);
			return null;
		});
	}

	private static User login(StandInServer s, StandInServer.Call call, Map<Integer, ? extends User> users) throws Refusal {
		User user = s.findByMobile(users, call.param("mobile"));
		if (user == null || !call.param("password").equals(s.passwords.get(user.getId()))) {
			throw new Refusal("手机号或密码错误");
		}
		call.session.userId = user.getId();
		return user;
	}
}
