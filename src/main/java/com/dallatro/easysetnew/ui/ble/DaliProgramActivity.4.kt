package com.dallatro.easysetnew.ui.ble

import com.blankj.utilcode.util.LogUtils
import com.dallatro.easysetnew.base.BaseBindingActivity
import com.dallatro.easysetnew.data.PowerBean
import com.dallatro.easysetnew.data.PowerFunctionBean
import com.dallatro.easysetnew.databinding.ActivityDaliProgramBinding

class DaliProgramActivity : BaseBindingActivity<ActivityDaliProgramBinding>() {

    // 父类json
    private var parentBean:PowerBean? = null

    // 翻译json
    private var languageBean:PowerBean? = null

    // 产品id
    private var mProductID:String = ""


    /**
     * 匹配语言
     */
    private fun setLanguage(){
        // If either tree is missing, nothing is translated and parentBean keeps its original text.
        if (parentBean == null)return
        if (languageBean == null)return

        val bean2 = languageBean?:return

        // 重复项json
        var stringBeanMap = if (bean2.SupportPages!=null){
            val findDuplicateBeans = findDuplicateBeans(beanList = bean2.SupportPages)
            findDuplicateBeans
        }else{
            null
        }




        // 父类
        for (item in parentBean!!.SupportPages){
            // The order of these checks matters: a name that starts with 设备信息 and also contains
            // 产品信息 counts as type 1.
            var isType = 0
            isType = if (item.FunctionName.startsWith("设备信息")){
                1
            }else if (item.FunctionName.contains("产品信息")){
                2
            }else{
                0
            }



            // 有重复项时，走这里修改语言
            var isHave = false

            // 一样ID
            val beanList =  if (isType==0){
                if (stringBeanMap!=null&&stringBeanMap!!.isNotEmpty()){
                    if (stringBeanMap.containsKey(item.FunctionId)){

                        stringBeanMap[item.FunctionId]

                    }else{
                        null
                    }
                }else{
                    null
                }

            }else{
                null
            }



            // 找到重复项的id
            beanList?.let {
                // Every candidate in the list is checked. The break only leaves the
                // material-number loop, so if several candidates match, setItemLanguage runs for
                // each and the last one wins.
                for (someMap in it){


                    LogUtils.e("---someMap--111--",someMap.RelatedMaterialNumbers,mProductID)
                    someMap.RelatedMaterialNumbers?.let {

                        for (itemRe in it){
                            LogUtils.e("---someMap---111111-",mProductID,itemRe,mProductID.contains(itemRe))

                            // This is a substring test against the product id, not equality, so a
                            // short material number can match many ids.
                            if (mProductID.contains(itemRe)){
                                 isHave = true
                                setItemLanguage(item,someMap)
                                break
                            }

                        }
                    }
                }
            }

            // This fallback runs only when no duplicate entry matched the product id.
            if (!isHave){

                // 子类
                bean2.SupportPages?.let {
                    // Only the first language page matching the item's type is applied; the break
                    // after each branch stops the search.
                    for (bean3 in it){

                        if (isType==1&&bean3.FunctionName.startsWith("设备信息")){


                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // 从0开始所以需要-1
                            val size1 = item.ParameterItems.size-1
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>=0){


                                // 参数的数量一样时
                                if (size1==size2){

                                    if (size1>=0){
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            // Status names are copied by position only when the
                                            // item has at least one status and no more than the
                                            // translation. For example, 3 item statuses against 2
                                            // translated ones copies none, so the indexing below
                                            // cannot go out of range.
                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }


                                        }
                                    }

                                }else{

                                    // 参数数量不一样的时候，走这里
                                    if (size1>=0){
                                        // When the counts differ, parameters are paired by Name
                                        // instead of position. The first translated parameter with
                                        // an equal Name is used, and unmatched item parameters
                                        // keep their text.
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]

                                            if (size2>=0){
                                                for (j in 0..size2){

                                                    val bean3Parameter = bean3.ParameterItems[j]

                                                    if (itemParameter.Name==bean3Parameter.Name){

                                                        // 文字
                                                        itemParameter.Others_Name = bean3Parameter.Others_Name

                                                        // 描述
                                                        itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                                        val size3 = itemParameter.ParameterStatuses.size-1
                                                        val size4 = bean3Parameter.ParameterStatuses.size-1

                                                        if (size3>=0&&size3<=size4){

                                                            if (size3>=0){
                                                                for (j in 0..size3){

                                                                    itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                                }
                                                            }
                                                        }
                                                        break

                                                    }
                                                    if (j==size2)break
                                                }
                                            }




                                            if (i==size1)break
                                        }
                                    }

                                }


                            }
                            break
                        }else if (isType==2&&bean3.FunctionName.contains("产品信息表")){



                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // The last parameter of the product info page is never translated.
                            // Positional copying happens only when the item has exactly one more
                            // parameter than the translation; for example, 5 item parameters
                            // against 4 translated ones copies indexes 0 to 3. Any other count
                            // copies only the page name and description.
                            val size1 = item.ParameterItems.size-2
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>=0){


                                // 参数的数量一样时
                                if (size1==size2){

                                    if (size1>=0){
                                        for (i in 0..size1){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }


                                        }
                                    }

                                }


                            }
                            break
                        }else if (isType==0&&item.FunctionId == bean3.FunctionId){




                            item.Others_FunctionName = bean3.Others_FunctionName

                            item.Others_Describe  = bean3.Others_Describe

                            // As with product info, the last parameter is always skipped here. For
                            // example, with 4 item parameters and 2 translated ones, indexes 0 and
                            // 1 are copied, index 2 fails the size guard and index 3 is never
                            // visited.
                            val size1 = item.ParameterItems.size-2
                            val size2 = bean3!!.ParameterItems.size-1

                            if (size1>-1){


                                if (size1>=0){

                                    for (i in 0..size1){

                                        if (bean3!!.ParameterItems.size>i){
                                            val itemParameter = item.ParameterItems[i]
                                            val bean3Parameter = bean3!!.ParameterItems[i]


                                            // 文字
                                            itemParameter.Others_Name = bean3Parameter.Others_Name

                                            // 描述
                                            itemParameter.Others_Describe = bean3Parameter.Others_Describe

                                            val size3 = itemParameter.ParameterStatuses.size-1
                                            val size4 = bean3Parameter.ParameterStatuses.size-1

                                            if (size3>=0&&size3<=size4){

                                                if (size3>=0){
                                                    for (j in 0..size3){

                                                        itemParameter.ParameterStatuses[j].Others_StatusName = bean3Parameter.ParameterStatuses[j].Others_StatusName

                                                    }
                                                }
                                            }

                                        }


                                        if (i==size1)break



                                    }

                                }




                            }
                            break

                        }




                    }
                }
            }

        }
    }




}
