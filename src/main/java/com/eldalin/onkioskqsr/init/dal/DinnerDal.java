package com.eldalin.onkioskqsr.init.dal;

import com.eldalin.onkioskqsr.init.IOperates;

/**
 * 点餐相关接口
 */
public interface DinnerDal extends IOperates {


}
