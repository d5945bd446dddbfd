/*
 * Signs preview URLs so the preview application can refuse direct access, and checks such
 * signatures. getUniqueSignedStrs first copies the WCM public key into the preview application's
 * WEB-INF/classes if it is not there. It then writes a fixed marker string and the current date
 * and time with DataOutputStream, signs and Radix64-encodes the bytes via CMySign, and appends the
 * result as the sign query parameter. checkSignedURL reverses this with the public key and accepts
 * the signature only if the marker and hour match and the minute and second fall in its window.
 * Both methods must write and read the fields in the same order.
 */
package com.calbedor.wcm.publish;

import com.calbedor.infra.config.ConfigConstants;
import com.calbedor.infra.support.file.FilesMan;
import com.calbedor.infra.util.CMyException;
import com.calbedor.infra.util.CMyFile;
import com.calbedor.infra.util.CMySign;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.Calendar;

import org.apache.log4j.Logger;

/**
 * 生成和校验预览URL上的签名。
 */
public class PreviewURLSign {

    private static Logger logger = Logger.getLogger(PreviewURLSign.class);

	/**
	 * Written first into the signed data; verification rejects any payload whose first UTF string
	 * differs.
	 */
	private static final String SIGNED_STRING = "trs_wcm_preview_access";

	public static final String SIGNED_STRING_KEY = "sign";

	/**
	 * 在URL上增加一个签名的字符串，防止直接访问该页面
	 */
	public static String[] getUniqueSignedStrs(String[] strs, String privateKeyPath) {
		String wcmPulicKeyPath = ConfigConstants.DIR_APPROOT
				+ "public_platform_log.key";
		//预览应用目录下的公钥路径
		FilesMan filesMan = FilesMan.getFilesMan();
		String local = filesMan.getPathConfig("LV").getLocalPath();
		String previewPublicKeyDir = local + "WEB-INF"
				+ File.separator + "classes" + File.separator;
		String previewPublicKeyPath = previewPublicKeyDir
				+ "public_platform_log.key";
		File file = new File(previewPublicKeyPath);
		logger.debug(previewPublicKeyPath);
		logger.debug(wcmPulicKeyPath);
		// The copy is tried only when the key file is missing; if it fails, the error is logged
		// and signing goes on.
		if (!file.exists()) {
			//将WCM上的公钥复制到预览应用目录
			try {
				CMyFile.copyFile(wcmPulicKeyPath,
						previewPublicKeyPath);
			} catch (CMyException e) {
				logger.error("复制签名文件到预览目录出现异常",e);
			}
		}
		try {

			// One Calendar snapshot is taken before the loop, so every URL in the batch carries
			// the same timestamp.
			Calendar cal = Calendar.getInstance();
			CMySign su = CMySign.getSign(privateKeyPath);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			DataOutputStream dos = new DataOutputStream(bos);
			for(int i = 0 ; i < strs.length; i++) {
				dos.writeUTF(SIGNED_STRING);
				dos.writeInt(cal.get(Calendar.YEAR));
				// Calendar.MONTH is zero-based; the checker reads the same field, so the values
				// compare directly.
				dos.writeInt(cal.get(Calendar.MONTH));
				dos.writeInt(cal.get(Calendar.DAY_OF_MONTH));
				dos.writeInt(cal.get(Calendar.HOUR_OF_DAY));
				dos.writeInt(cal.get(Calendar.MINUTE));
				dos.writeInt(cal.get(Calendar.SECOND));
				dos.flush();
				bos.flush();

				String sDataWithSign = su.encodeRadix64(bos.toByteArray());
				// A '?' after the first character means a query already exists, so "&sign=" is
				// added; otherwise "?sign=" starts one.
				if(strs[i].indexOf("?") > 0) {
					strs[i] += "&" + SIGNED_STRING_KEY +"=" + sDataWithSign;
				}
				else
					strs[i] += "?"  + SIGNED_STRING_KEY +"=" + sDataWithSign;
			}
			return strs;
		}
		catch (Exception e) {
			// If signing fails, the array is returned as it is, and URLs handled before the
			// failure keep their signature.
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * 检查签名的URL。
	 * <p>
	 * 签名数据包括：认证字符,当前年,当前月,当前日,当前时,当前分,当前秒,经过签名后以Radix64方式编码成签名访问字符串。
	 * </p>
	 * <p>
	 * 只有认证字符正确、年月日时与当前时间一致，且签名时间与当前时间相差不超过约两秒时，签名才有效。
	 * </p>
	 */
	public static boolean checkSignedURL(String signedStr,
			String publicKeyPath) {
		try {
			byte [] buff=  signedStr.getBytes();
			Calendar cal = Calendar.getInstance();
			// Errors from the key, the Radix64 decoding or a short payload are caught below and
			// give false.
			CMySign verify = CMySign.getVerify(publicKeyPath);
			buff = verify.decodeRadix64(buff);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buff));
			int  minuter = cal.get(Calendar.MINUTE);
			int second = cal.get(Calendar.SECOND);
			String authorized = dis.readUTF();
			int signed_year = dis.readInt();
			int signed_month = dis.readInt();
			int signed_day = dis.readInt();
			int signed_hour  =dis.readInt();
			int signed_minuter  =dis.readInt();
			int signed_second =dis.readInt();
			//认证字符以及年、月、日、时须与当前时间一致
			if(    (!authorized.equals(SIGNED_STRING))
					|| (signed_year!=cal.get(Calendar.YEAR))
					|| (signed_month!=cal.get(Calendar.MONTH))
					|| (signed_day!=cal.get(Calendar.DAY_OF_MONTH))
					|| (signed_hour!=cal.get(Calendar.HOUR_OF_DAY))
					) {
					return false;
			}
			//分、秒：同一分钟内相差不足两秒，或跨到下一分钟的紧邻时刻
			if( ( (signed_minuter == minuter)   && (second -signed_second <2)     )
				|| ( (signed_minuter == minuter-1) && (signed_second -second >58) )
				){
				return true;
			}
			else {
				return false;
			}
		}
		catch(Exception ex) {
			// 包括认证过程中发生的异常		
			return false;
		}
	}	 
	
}
