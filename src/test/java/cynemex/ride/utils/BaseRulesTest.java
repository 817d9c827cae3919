package cynemex.ride.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

import cynemex.ride.base.ServiceError;

/** 页面依赖的规则：StringUtil、TimeUtils、ServiceError */
public class BaseRulesTest {

	@Test
	public void stringRules() {
		assertTrue(StringUtil.isEmpty(null));
		assertTrue(StringUtil.isEmpty(""));
		assertTrue(StringUtil.isNotEmpty(" "));
		assertTrue(StringUtil.isMobileNO("13812345678"));
		assertFalse(StringUtil.isMobileNO("12812345678"));
		assertFalse(StringUtil.isMobileNO("1381234567"));
		assertTrue(StringUtil.isChineseWord("张"));
		assertFalse(StringUtil.isChineseWord("z"));
		assertTrue(StringUtil.isEnglish("Li"));
		assertTrue(StringUtil.isNumeric("2024"));
		assertFalse(StringUtil.isNumeric("20a"));
	}

	@Test
	public void dateTypeCountsCalendarDays() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 50);
		assertEquals(0, TimeUtils.getDateType(c.getTimeInMillis()));
		c.add(Calendar.MINUTE, 20);
		assertEquals(1, TimeUtils.getDateType(c.getTimeInMillis()));
		c.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(2, TimeUtils.getDateType(c.getTimeInMillis()));
	}

	@Test
	public void serviceErrorHasATextPerCode() {
		assertTrue(ServiceError.getErrorToastMessage(2000).length() > 0);
		assertNotEquals(ServiceError.getErrorToastMessage(404), ServiceError.getErrorToastMessage(20001));
		assertTrue(ServiceError.getErrorLogMessage(99999).length() > 0);
	}
}
