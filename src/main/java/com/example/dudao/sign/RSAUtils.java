/*
 * Builds encrypted request signatures: each signing method joins its arguments with '#', converts
 * the text to bytes with the platform default charset, encrypts them with an RSA public key under
 * PKCS#1 v1.5 padding and returns the ciphertext through Base64Utils.encode. The key comes from
 * loadPublicKey, which decodes PUCLIC_KEY with Base64Utils and parses it anew on each call.
 * encryptData turns any cipher failure into an IllegalStateException, and every signing method
 * catches all exceptions, prints them and returns an empty string. No state changes after the two
 * static fields are set at class initialisation.
 */
package com.example.dudao.sign;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**<b>描述：</b>非对称密钥加密.<br/>
 * @ClassName: RSAUtils
 */


public final class  RSAUtils {
	
	/**
	 * Algorithm name handed to KeyFactory.getInstance in loadPublicKey; the cipher in encryptData
	 * names its own transformation string separately.
	 */
	private static String RSA = "RSA";// 非对称加密密钥算法
	/**
	 * Read once when the class is initialised: the dudao.publicKey system property, if set by
	 * then, replaces the embedded default, and setting it later has no effect. The decoded bytes
	 * must form an X.509 SubjectPublicKeyInfo encoding of an RSA key.
	 */
	private static String PUCLIC_KEY=System.getProperty("dudao.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCwlFcxQNYcn8/Ll8UqRCLEj9OBNLe+KrMXNmsaYEgDMzkkWmVjcT6J3GRYlGWQZRdVB8x6MZKFesT+R6ncezEGykK8uc0/DdpfuehWz04YjnGe5PPSvz4MZGypne6fO3b3uMGnzl0r4LYceXL9tR6ouHECPHeaxlQSeqHthMgyxwIDAQAB");
	
	/** 
	 * <p>
	 * <b>描述：</b>公钥加密.<br/>
	 */
	public static byte[] encryptData(byte[] souce, PublicKey key) {
		byte[] target = null;
		try {
			// PKCS#1 v1.5 padding mixes in random bytes, so encrypting the same input twice gives
			// different output and two signatures of equal data never compare equal as strings.
			// The padding also caps the plaintext at the modulus length in bytes minus 11.
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			// Input over that limit makes doFinal throw; the exception is printed and rethrown
			// unchecked.
			target = cipher.doFinal(souce);
		} catch (Exception e) {
			e.printStackTrace();
			// Wrapping keeps the method free of checked exceptions; the signing methods still
			// catch it through their catch of Exception and fall back to an empty string.
			throw new IllegalStateException(e);
		}
		// Never null; a failure to create, initialise or run the cipher is thrown instead.
		return target;
	}
	
	/**
	 * <p>
	 * <b>描述：</b>加载公钥.<br/>
	 */
	public static PublicKey loadPublicKey() throws Exception {
		try {
			// Decoding and parsing repeat on every call because no PublicKey is cached, so each
			// signature pays this cost again.
			byte[] buffer = Base64Utils.decode(PUCLIC_KEY);
			KeyFactory keyFactory = KeyFactory.getInstance(RSA);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
			// The cast holds for keys produced by an RSA KeyFactory; the declared return type
			// still only promises PublicKey.
			return (RSAPublicKey) keyFactory.generatePublic(keySpec);
		} catch (NoSuchAlgorithmException e) {
			// Each checked cause is replaced by a plain Exception carrying only a message, without
			// the cause attached; an exception of any other type raised while decoding propagates
			// unchanged.
			throw new Exception("无此算法");
		} catch (InvalidKeySpecException e) {
			throw new Exception("公钥非法");
		} catch (NullPointerException e) {
			throw new Exception("公钥数据为空");
		}
	}
		/**
		 * Three-field overload: phone number, encoded seed and gintv_seed, with the encoded seed
		 * as a separate middle argument that no other overload takes.
		 */
		public static String getSign(String phoneNumber,String seed_phoneEncode, String gintv_seed){
			// String concatenation turns a null argument into the text "null", so null
			// fields are encrypted rather than rejected. For example ("138", null, "s1") becomes
			// "138#null#s1".
			String source = phoneNumber + "#" + seed_phoneEncode + "#" + gintv_seed;
			// Stays empty when key loading or encryption fails, because the catch below only
			// prints the exception; callers get "" rather than an error.
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = loadPublicKey();
				// 采用公钥加密
				byte[] enByte = encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;
		}
		
		/**
		 * Two-field variant, e.g. ("u1", "s") encrypts "u1#s".
		 */
		public static String getSignwx(String userIDs,
				String gintv_seed) {
			String source = userIDs + "#"
					+ gintv_seed;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;
		}
	/**
	 * Java picks this overload over the three- and four-argument getSign by argument count, e.g.
	 * ("138", "s1") encrypts "138#s1".
	 */
	public static String getSign(String phoneNumber, String gintv_seed){
		String source = phoneNumber + "#" + gintv_seed;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = loadPublicKey();
			// 采用公钥加密
			byte[] enByte = encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}
	/**
	 * Five fields ending in line_name. That name is free text, and its byte length counts toward
	 * the padding size limit; an over-long source makes encryptData throw.
	 */
	public static String getSign(String userId, String gintv_seed, String type_flag, String line_id, String line_name) {
		String source = userId + "#" + gintv_seed + "#" + type_flag + "#"
				+ line_id + "#" + line_name;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}
	/**
	 * Same layout as the five-argument overload without the trailing "#" and line_name, e.g. ("u",
	 * "s", "1", "42") encrypts "u#s#1#42".
	 */
	public static String getSign(String userId, String gintv_seed, String type_flag,String line_id) {
		String source = userId + "#" + gintv_seed + "#" + type_flag + "#"
				+ line_id;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}

	/**
	 * The '#' separator is not escaped, so a field that itself contains '#' moves every later
	 * field one place along for anyone splitting the decrypted text by position.
	 */
	public static String getSigns(String userId, String gintv_seed,
			String line_id, String paces) {
		String source = userId + "#"
				+ gintv_seed + "#" + line_id + "#"
				+ paces;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}

	/**
	 * Three-field overload of getSignp; the four-argument one below inserts type_flag before its
	 * last field.
	 */
	public static String getSignp(String userId, String gintv_seed,
			String friend_id) {
		String source = userId + "#"
				+ gintv_seed + "#" + friend_id;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}

	/**
	 * Takes DUDC_ID in the first position where the other methods take userId; the source is
	 * otherwise DUDC_ID#seed#type_flag#oid.
	 */
	public static String getSignp(String DUDC_ID, String gintv_seed,
			String type_flag, String oid) {
		String source = DUDC_ID + "#"
				+ gintv_seed + "#" + type_flag + "#"
				+ oid;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}
	/**
	 * Area_name is free text, so its byte length under the default charset counts toward the
	 * padding limit in the same way that line_name does.
	 */
	public static String getSignx(String userId, String gintv_seed,
			String Area_name) {
		String source = userId + "#"
				+ gintv_seed + "#" + Area_name;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}
	/**
	 * Layout userId#seed#line_id#line_status, e.g. ("7", "s", "12", "1") encrypts "7#s#12#1".
	 */
	public static String getSignz(String userId, String gintv_seed,
			String line_id, String line_status) {
		String source = userId + "#"
				+ gintv_seed + "#" + line_id + "#"
				+ line_status;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}

	/**
	 * allStops is appended as given with no length check, so a long stop list can exceed the
	 * plaintext limit, and the method then returns an empty string.
	 */
	public static String getSignd(String userId, String gintv_seed,
			String line_id, String allStops) {
		String source = userId + "#"
				+ gintv_seed + "#" + line_id + "#"
				+ allStops;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}

	/**
	 * Layout userId#seed#state_id; a null state_id is encrypted as the text "null".
	 */
	public static String getSignw(String userId, String gintv_seed,
			String state_id) {
		String source = userId + "#"
				+ gintv_seed + "#" + state_id;
		String afterencrypt = "";

		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return afterencrypt;
	}
	
	/**
	 * A URL may contain '#' as a fragment marker, and that '#' reads as one more field separator
	 * in the joined text.
	 */
	public static String getSigngh(String userId, String gintv_seed,
			String url) {
		String source = userId + "#"
				+ gintv_seed + "#" + url;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * getSignf below builds its source from the same three fields in the same order, so both
	 * produce the same plaintext layout, though their ciphertexts differ because of the random
	 * padding.
	 */
	public static String getSignm(String userId, String gintv_seed,
			String issynbmk) {
		String source = userId + "#"
				+ gintv_seed + "#" + issynbmk;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}

	public static String getSignf(String userId, String gintv_seed,
			String issynbmk) {
		String source = userId + "#"
				+ gintv_seed + "#" + issynbmk;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * userLocation is free text whose byte length, added to the other fields and two separators,
	 * must stay under the padding limit.
	 */
	public static String getSignL(String userId, String gintv_seed,
			String userLocation) {
		String source = userId + "#"
				+ gintv_seed + "#" + userLocation;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * acceptMessage is appended last and unbounded, so a long message raises the chance of an
	 * empty result.
	 */
	public static String getSignmsg(String userId, String gintv_seed,
			String acceptMessage) {
		String source = userId + "#"
				+ gintv_seed + "#" + acceptMessage;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * Layout userId#seed#recommend, e.g. ("u", "s", "1") encrypts "u#s#1".
	 */
	public static String getSignpts(String userId, String gintv_seed,
			String recommend) {
		String source = userId + "#"
				+ gintv_seed + "#" + recommend;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	public static String getSignppm(String userId, String gintv_seed,
			String participant) {
		String source = userId + "#"
				+ gintv_seed + "#" + participant;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * Four fields ending in phone and code, e.g. ("u", "s", "139", "8842") encrypts
	 * "u#s#139#8842".
	 */
	public static String getSignpbd(String userId, String gintv_seed,
			String phone, String code) {
		String source = userId + "#"
				+ gintv_seed + "#" + phone + "#" + code;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
	/**
	 * 加密密码
	 */
	public static String getSignPwd(String pwd) {
		// The password is encrypted alone, with no seed or separator. A null pwd is not turned
		// into "null" here: getBytes throws NullPointerException, which the catch absorbs, so the
		// result is an empty string.
		String source = pwd;
		String afterencrypt = "";
		try {
			// 初始化公钥
			PublicKey publicKey = RSAUtils.loadPublicKey();
			// 采用公钥加密
			byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
			afterencrypt = Base64Utils.encode(enByte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return afterencrypt;
	}
	
		/**
		 * Five fields, e.g. ("u", "s", "c9", "0", "1") encrypts "u#s#c9#0#1"; index stays text, so
		 * any number formatting is up to the caller.
		 */
		public static String getSignCartAdd(String userId, String gintv_seed,
				String commodityID,String index,String commodityType) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ commodityID + "#" + index + "#" + commodityType;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		
		/**
		 * remark is free text between two other fields, so a '#' inside it makes perCost appear at
		 * a later position when the text is split.
		 */
		public static String getSignSub(String userId, String gintv_seed,
				String pickAdrs,String remark,String perCost) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ pickAdrs + "#" + remark + "#" + perCost;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		public static String getSignOrderList(String userId, String gintv_seed,
				String getSuborderbean) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ getSuborderbean;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		/**
		 * getSigndeleteOrder below builds the same userId#seed#orderID source, so the two differ
		 * only in the request they are used for.
		 */
		public static String getSignOrderDetail(String userId, String gintv_seed,
				String orderID) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ orderID;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		public static String getSigndeleteOrder(String userId,
				String gintv_seed, String orderID) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ orderID;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		
		/**
		 * Four fields ending in orderStatus; getSignOrderNo below uses the same layout with
		 * paytype last.
		 */
		public static String getSignModOrderstatus(String userId,
				String gintv_seed, String orderID, String orderStatus) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ orderID + "#"
					+ orderStatus;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		
		public static String getSignOrderNo(String userId, String gintv_seed,
				String orderID, String paytype) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ orderID + "#"
					+ paytype;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}
		
		/**
		 * userType is an int, so concatenation writes it in decimal and it can never become the
		 * text "null", e.g. ("u", "s", "o1", 2) encrypts "u#s#o1#2".
		 */
		public static String getSignGoComment(String userId, String gintv_seed,
				String orderID, int userType) {
			String source = userId + "#"
					+ gintv_seed + "#"
					+ orderID + "#"
					+ userType;
			String afterencrypt = "";

			try {
				// 初始化公钥
				PublicKey publicKey = RSAUtils.loadPublicKey();
				// 采用公钥加密
				byte[] enByte = RSAUtils.encryptData(source.getBytes(), publicKey);
				afterencrypt = Base64Utils.encode(enByte);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return afterencrypt;

		}

}
